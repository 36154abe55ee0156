/*
 * Offers to open the store rating page: OK starts an ACTION_VIEW intent on
 * HkDetailInfo.RATING_STOREURL. OK, cancel and the close icon all dismiss the dialog. RateDialog
 * opens this dialog from its submit button.
 */
package com.daltara.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

public class RateStoreDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Kept so that initViews can find the buttons in the inflated view; onCreate sets it before
     * calling initViews.
     */
    private View contentView;

    private Button okButton;
    private Button cancelButton;


	public RateStoreDialog(Context context) {
        this(context, ResUtil.style(context,"HkDialogStyle.Progress"));
        this.context = context;
    }

    RateStoreDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void initViews() {
        okButton = contentView.findViewById(ResUtil.view(context, "btn_ok"));
        cancelButton = contentView.findViewById(ResUtil.view(context, "btn_cancel"));
        ImageView closeButton = contentView.findViewById(ResUtil.view(context, "iv_close"));
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // OK is matched by resolving btn_ok by name at click time; cancel and close need no check
        // because they only dismiss.
        if (v.getId() == ResUtil.view(context, "btn_ok")) {
            // Any exception from parsing the URL or starting the activity, such as no app handling
            // the URL, is printed, and the dialog still closes.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(HkDetailInfo.RATING_STOREURL);
                intent.setData(content_url);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses do not cancel it, so a button is required to close it.
        setCancelable(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        super.onCreate(savedInstanceState);
        LayoutInflater localLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = localLayoutInflater.inflate(ResUtil.layout(context, "hk_go_google_dialog"), null);

        // The size is fixed at 290 by 270 dp.
        ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(DeviceUtil.getPixelsFromDp(context, 290), DeviceUtil.getPixelsFromDp(context, 270));
        setContentView(contentView, localLayoutParams);
        // Must come after contentView is assigned above.
        initViews();


    }
}
