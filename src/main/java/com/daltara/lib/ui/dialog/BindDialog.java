/*
 * Shows a prompt that the back key cannot close, with HTML tips text and go, ok and cancel
 * buttons. Only the go button passes the click to the listener from setListener, and every button
 * then closes the dialog.
 */
package com.daltara.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltara.lib.api.HkDialogListener;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

/**
 * 绑定账号dialog
 */
public class BindDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Both constructors set this, because ResUtil resolves layout, view and string ids through it.
     */
    private Context context;
    private Button okButton;
    /**
     * Optional; when it is null, go just closes the dialog.
     */
    private HkDialogListener listener;
    private Button cancelButton;
    TextView messageText;
    private Button goButton;
    private LinearLayout twoButtonLayout;

    /**
     * The public constructor applies the HkDialogStyle.Progress theme found by name.
     */
    public BindDialog(Context context) {
        this(context, ResUtil.style(context ,"HkDialogStyle.Progress" ));
        this.context = context;
    }

    BindDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    public void setListener(HkDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The btn_go id is resolved again on each click; ok and cancel fall through to cancel()
        // without notifying the listener.
        if (v.getId() == ResUtil.view(context ,"btn_go" )){
            if (listener != null){
                listener.onclick(v);
            }
        }
        cancel();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back key and outside taps are ignored, so a button press is the only way to close the
        // dialog.
        setCancelable(false);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so its size comes from the LayoutParams given to
        // setContentView.
        View view = inflater.inflate(ResUtil.layout(context ,"hk_bind_dialog") , null);
        messageText = view.findViewById(ResUtil.view(context ,"tv_msg" ));
        cancelButton = view.findViewById(ResUtil.view(context ,"btn_cancel" ));
        twoButtonLayout = view.findViewById(ResUtil.view(context ,"ll_two" ));
        goButton = view.findViewById(ResUtil.view(context ,"btn_go" ));
        okButton = view.findViewById(ResUtil.view(context ,"btn_ok" ));
        String tips = ResUtil.stringValue(context ,"hk_bind_tips" );
        messageText.setText(Html.fromHtml( tips ));

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        goButton.setOnClickListener(this);
        // 260 dp is converted to pixels for the width, and the height wraps the content.
        setContentView(view, new ViewGroup.LayoutParams(DeviceUtil.getPixelsFromDp(context, 260), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
