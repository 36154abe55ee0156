package com.daltara.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltara.lib.utils.ResUtil;

/**
 * Shows the H5 payment page of an order in a full-width WebView with a close button. The dialog
 * reports no result; the payment completes on the server side.
 */
public class PaymentWebDialog extends Dialog implements View.OnClickListener {
    private final String url;

    public PaymentWebDialog(Context context, String url) {
        super(context, ResUtil.style(context, "HkDialogStyle.Progress"));
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in PrivacyPolicyDialog: no decor padding and full width, set before super.onCreate.
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        super.onCreate(savedInstanceState);
        Context context = getContext();
        setContentView(ResUtil.layout(context, "hk_payment_web_dialog"));
        findViewById(ResUtil.view(context, "btn_close")).setOnClickListener(this);
        WebView webview = findViewById(ResUtil.view(context, "webview"));
        // Payment pages run scripts; links stay inside the WebView.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(url);
    }
}
