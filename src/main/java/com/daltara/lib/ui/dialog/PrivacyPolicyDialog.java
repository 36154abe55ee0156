/*
 * Shows the privacy policy page from HkDetailInfo.PP_URl in a full-width web view. A LoadingDialog
 * stays up while the page loads. PolicyWebViewClient dismisses it and shows the close button when
 * loading finishes. Closing through cancel also dismisses the loading dialog in case the page
 * never finished.
 */
package com.daltara.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.ui.weidgets.PrivecyPolicyWebView;
import com.daltara.lib.utils.ResUtil;

/**
  *隐私声明
  */
public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    private Button closeButton;
    private Context context;
    private LoadingDialog loadingDialog;
    private int closeButtonId;

    public PrivacyPolicyDialog(Context context) {
        this(context , ResUtil.style(context ,"HkDialogStyle.Progress" ));
        this.context = context;
    }

    PrivacyPolicyDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void cancel() {
        // The loading dialog is dismissed after this one is cancelled, so no spinner is left
        // behind.
        super.cancel();
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        cancel();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Window padding and width are set before super.onCreate and setContentView, so the dialog
        // fills the screen width with no inset.
        Window window = getWindow();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResUtil.layout(context, "hk_privacy_policy_dialog") , null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(view, params);


        int webviewId = ResUtil.view(context ,"webview" );
        closeButtonId = ResUtil.view(context ,"btn_close" );

        PrivecyPolicyWebView webview = view.findViewById(webviewId);
         // The close button is made visible in onPageFinished.
         closeButton = view.findViewById(closeButtonId);

        closeButton.setOnClickListener(this);
        webview.loadUrl(HkDetailInfo.PP_URl);
        webview.setWebViewClient(new PolicyWebViewClient());
        // A new loading dialog is created on each onCreate and shown on top until the page
        // finishes or cancel runs.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
    }

    /**
     * override shouldOverrideUrlLoading method , so set clicked url open in the webView
     */
    private class PolicyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingDialog != null){
                loadingDialog.dismiss();
            }
            closeButton.setVisibility(View.VISIBLE);
        }
    }
}
