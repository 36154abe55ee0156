/*
 * Asks whether to exit and reports the answer through the HkCallBack: yes calls onSuccess with an
 * empty string, and cancel calls onFailure with -1 and an empty message. Either button closes the
 * dialog, and back presses are disabled, so one of the buttons must be used.
 */
package com.daltara.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

public class ExitDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Only the callback constructor sets this field, and both buttons call it, so a dialog built
     * with the theme constructor alone leaves it null.
     */
    private HkCallBack callback;

	public ExitDialog(Context context, HkCallBack callback) {
        this(context, ResUtil.style(context,"HkDialogStyle.Progress"));
        this.context = context;
        this.callback = callback;
    }

    public ExitDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResUtil.view(context, "btn_yes")) {
            this.callback.onSuccess("");
        } else if (viewId == ResUtil.view(context, "btn_cancel")) {
            this.callback.onFailure(-1, "");
        }
        // Runs for every registered click, after the callback.
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(false);

        super.onCreate(savedInstanceState);
        LayoutInflater localLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View convertView = localLayoutInflater.inflate(ResUtil.layout(context, "hk_exit_dialog"), null);

        convertView.findViewById(ResUtil.view(context, "btn_yes")).setOnClickListener(this);
        convertView.findViewById(ResUtil.view(context, "btn_cancel")).setOnClickListener(this);
        // The width is 290 dp and the height follows the content.
        ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(DeviceUtil.getPixelsFromDp(context, 290), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(convertView, localLayoutParams);

    }
}
