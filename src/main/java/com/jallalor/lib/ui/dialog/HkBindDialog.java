/*
 * Shows a fixed-width, non-cancelable prompt with a message and either a single OK button or a
 * cancel/go pair, chosen by canBind. Pressing go sends the caller's request parameters to
 * LoginFacade.requestVendorLogin behind a loading dialog. On success the dialog shows a toast and
 * closes. On failure it stays open and shows the server's message. OK and cancel only close it.
 */
package com.jallalor.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.channel.LoginFacade;
import com.daltara.lib.ui.dialog.LoadingDialog;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

import java.util.Map;

public class HkBindDialog extends Dialog implements
        android.view.View.OnClickListener {

    private CharSequence mMessage;
    private Button btn_cancel;
    private Button btn_go;
    private boolean mCanBind;
    private Button btn_ok;
    private LinearLayout ll_two;
    private Context context;
    private Map<String, String> params;

    HkBindDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    TextView textView;

    /**
     * With canBind false only the single OK button shows and the two-button row is hidden. With true
     * the layout's own visibility is kept.
     */
    public HkBindDialog(Context context, boolean canBind, Map<String, String> params) {
        this(context, ResUtil.style(context, "HkDialogStyle.Progress"));
        this.context = context;
        this.mCanBind = canBind;
        this.params = params;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside taps do not close it, so only the buttons can.
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        dialogWindow.setAttributes(p);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(ResUtil.layout(context, "hk_bind_dialog"), null);
        textView = view.findViewById(ResUtil.view(context, "tv_msg"));
        setMessage(mMessage);
        btn_cancel = view.findViewById(ResUtil.view(context, "btn_cancel"));
        ll_two = view.findViewById(ResUtil.view(context, "ll_two"));
        btn_go = view.findViewById(ResUtil.view(context, "btn_go"));
        btn_ok = view.findViewById(ResUtil.view(context, "btn_ok"));
        // btn_ok is forced visible here, so whether it shows when canBind is true is left to the
        // layout.
        if (!mCanBind) {
            btn_ok.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.GONE);
        }
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_go.setOnClickListener(this);
        // The content is 260 dp wide, converted to pixels for this device, and its height wraps
        // the content.
        setContentView(view, new ViewGroup.LayoutParams(DeviceUtil.getPixelsFromDp(context, 260), ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * textView exists only after onCreate, so a message set before show() is stored and applied
     * there.
     */
    public void setMessage(CharSequence msg) {
        mMessage = msg;
        if (!TextUtils.isEmpty(mMessage) && textView != null) {
            textView.setText(mMessage);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name through ResUtil on each click rather than cached, so a click
        // matches only views with these exact resource names.
        if (id == ResUtil.view(context, "btn_ok") || id == ResUtil.view(context, "btn_cancel")) {
            this.cancel();
        } else if (id == ResUtil.view(context, "btn_go")) {
            // The spinner is local to this click, so each press of go shows its own spinner and
            // the callbacks cancel the one they captured.
            final LoadingDialog progressDialog = LoadingDialog.show(context, "");
            // params is the map given to the constructor and is sent as is; this dialog adds
            // nothing to it.
            LoginFacade.getInstance().requestVendorLogin(context, params, true, new HkCallBack() {
                @Override
                public void onSuccess(String msg) {
                    if (null != progressDialog) {
                        progressDialog.cancel();
                    }
                    String tips = "Account successfully bound";
                    Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                    // The dialog closes only on success; a failure leaves it open for another try.
                    HkBindDialog.this.cancel();
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (null != progressDialog) {
                        progressDialog.cancel();
                    }
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
