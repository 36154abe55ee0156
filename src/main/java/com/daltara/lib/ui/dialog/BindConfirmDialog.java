/*
 * Asks the user to confirm a bind, showing a message with either a single OK button or a cancel/go
 * pair, as chosen by canBind. Go shows a LoadingDialog and sends bindParams through
 * LoginFacade.requestVendorLogin. BindConfirmCallback then closes the loading dialog and, on
 * success, this dialog. OK and cancel only close it. The message can be set before or after show,
 * because setMessage stores it and onCreate applies it.
 */
package com.daltara.lib.ui.dialog;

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

import com.daltara.lib.channel.LoginFacade;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

import java.util.Map;

public class BindConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-private so that BindConfirmCallback can use it for its toasts.
     */
    Context context;
    private Button okButton;
    private Button cancelButton;
    private LinearLayout twoButtonLayout;
    private Button goButton;
    private CharSequence message;
    /**
     * Set only by the public constructor; the theme constructor leaves it false, which gives the
     * single-button layout.
     */
    private boolean canBind;
    private Map<String, String> bindParams;
    TextView messageView;

    public BindConfirmDialog(Context context, boolean canBind, Map<String, String> params) {
        this(context, ResUtil.style(context,"HkDialogStyle.Progress"));
        this.context = context;
        this.canBind = canBind;
        this.bindParams = params;
    }

    BindConfirmDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The ids are resolved by name on each click, so they match whatever layout onCreate
        // inflated.
        if (viewId == ResUtil.view(context, "btn_ok") || viewId == ResUtil.view(context, "btn_cancel")) {
            cancel();
        } else if (viewId == ResUtil.view(context, "btn_go")) {
            // Each tap on go starts a new loading dialog and request; the dialog stays open until
            // the callback reports success.
            LoadingDialog progressDialog = LoadingDialog.show(context, "");
            LoginFacade.getInstance().requestVendorLogin(context, bindParams, true, new BindConfirmCallback(this, progressDialog));

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps are ignored, so the buttons are the only way to close it.
        setCancelable(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        super.onCreate(savedInstanceState);
        LayoutInflater localLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = localLayoutInflater.inflate(ResUtil.layout(context, "hk_bind_dialog"), null);

        messageView = contentView.findViewById(ResUtil.view(context, "tv_msg"));
        // Applies a message that was given before the views existed.
        setMessage(message);
        cancelButton = contentView.findViewById(ResUtil.view(context, "btn_cancel"));
        twoButtonLayout = contentView.findViewById(ResUtil.view(context, "ll_two"));
        goButton = contentView.findViewById(ResUtil.view(context, "btn_go"));
        okButton = contentView.findViewById(ResUtil.view(context, "btn_ok"));
        // When canBind is false, the OK button is shown and the two-button row is hidden.
        // When true, the layout's own visibility is kept.
        if (!canBind) {
            okButton.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.GONE);
        }

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        goButton.setOnClickListener(this);
        // The width is fixed at 260 dp and the height follows the content.
        ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(DeviceUtil.getPixelsFromDp(context, 260), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, localLayoutParams);

    }

    /**
     * Text is applied once onCreate has set messageView. A message set earlier is stored and shown
     * by onCreate. An empty or null message leaves the current text.
     */
    public void setMessage(CharSequence message) {
        this.message = message;

        if (!TextUtils.isEmpty(this.message)) {
            if (messageView != null) {
                messageView.setText(this.message);
            }
        }
    }
}
