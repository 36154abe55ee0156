/*
 * Shows buttons for binding the current account to Facebook or Google, hiding each one whose
 * HkDetailInfo flag is 0 and disabling a button once SdkConfig marks that provider as bound. A
 * click starts the provider login through LoginFacade with a ThirdPartyLoginListener. That
 * listener sends the bind request and keeps the LoadingDialog in progressDialog, and on success
 * its ThirdPartyBindCallback calls showFacebookBound or showGoogleBound. The back button reopens
 * SettingsDialog and closes this dialog.
 */
package com.daltara.lib.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.login.LoginCallback;
import com.daltara.lib.channel.LoginFacade;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.ui.weidgets.caneffect.CanWaterWaveLayout;
import com.daltara.lib.utils.ResUtil;

public class BindAccountDialog extends BaseDialog {

    private LoginCallback thirdPartyListener;
    private int backId;
    private int fbBindIconId;
    private int googleBindIconId;
    private int fbLoginId;
    private int googleLoginId;
    private int bgResId;
    private ImageView fbBindIcon;
    private ImageView googleBindIcon;
    private ImageView backButton;
    private LinearLayout fbLoginLayout;
    private LinearLayout googleLoginLayout;
    private TextView googleText;
    private TextView fbText;
    /**
     * Set by ThirdPartyLoginListener while a bind request runs; it is package-private so that
     * listener, its callback and cancel can close it.
     */
    LoadingDialog progressDialog;


	public BindAccountDialog(Context context) {
        super(context);
    }

    /**
     * Does nothing while SdkConfig.facebook is empty; otherwise it disables the button so it
     * cannot start another bind.
     */
    final void showFacebookBound() {
        if (!SdkConfig.facebook.equals("")) {
            fbLoginLayout.setBackgroundResource(bgResId);
            fbLoginLayout.setEnabled(false);
            fbText.setTextColor(Color.parseColor("#a6acb6"));
            fbText.setText("Facebook (bound)");
            Typeface tf = Typeface.create("serif", Typeface.NORMAL);
            fbText.setTypeface(tf);
        }
    }

    final void showGoogleBound() {
        if (!SdkConfig.gmail.equals("")) {
            googleLoginLayout.setBackgroundResource(bgResId);
            googleLoginLayout.setEnabled(false);
            googleText.setTextColor(Color.parseColor("#a6acb6"));
            googleText.setText("Google (bound)");
            googleText.setScaleX(1);
        }

    }

    /**
     * Colors single characters at indexes 1 through 5 of the Google label, so the label must hold
     * at least 6 characters or setSpan throws. The bound-state calls come last because
     * showGoogleBound replaces the text, which drops these colors.
     */
    private void highlightTitle() {
        CharSequence s = googleText.getText();
        SpannableStringBuilder styled = new SpannableStringBuilder(s);
        styled.setSpan(new ForegroundColorSpan(Color.parseColor("#db3534")), 1, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        styled.setSpan(new ForegroundColorSpan(Color.parseColor("#f2c310")), 2, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        styled.setSpan(new ForegroundColorSpan(Color.parseColor("#f4c30c")), 2, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        styled.setSpan(new ForegroundColorSpan(Color.parseColor("#39bc55")), 4, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        styled.setSpan(new ForegroundColorSpan(Color.parseColor("#db3534")), 5, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        googleText.setText(styled);
        showFacebookBound();
        showGoogleBound();
    }

    @Override
    public void cancel() {
        // Closes a pending loading dialog first so it does not outlive this one.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        super.cancel();
    }

    @Override
    public void bindClickListeners() {
        listenClick(backButton);
        listenClick(fbLoginLayout);
        listenClick(googleLoginLayout);
    }

    @Override
    public void initViews() {
        // The ids are kept in fields because handleClick compares the clicked view's id against
        // them.
        backId = ResUtil.view(context, "iv_back");
        fbBindIconId = ResUtil.view(context, "iv_fb_bind");
        googleBindIconId = ResUtil.view(context, "iv_google_bind");
        fbLoginId = ResUtil.view(context, "ll_fb_login");
        googleLoginId = ResUtil.view(context, "ll_google_login");
        bgResId = ResUtil.drawable(context, "hk_btn_gr_bg_norl_shape");

        fbBindIcon = findView(fbBindIconId);
        googleBindIcon = findView(googleBindIconId);

        backButton = findView(backId);
        fbLoginLayout = findView(fbLoginId);
        googleLoginLayout = findView(googleLoginId);
        googleText = findView(ResUtil.view(context, "google"));
        fbText = findView(ResUtil.view(context, "tv_fb"));
        highlightTitle();
        // A flag of 0 hides the button; any other value keeps it and wraps it with
        // CanWaterWaveLayout.
        if (HkDetailInfo.FACEBOOK_BIND == 0) {
            fbLoginLayout.setVisibility(View.GONE);
        } else {
            CanWaterWaveLayout.Builder.on(fbLoginLayout).create();
        }
        if (HkDetailInfo.GOOGLE_BIND == 0) {
            googleLoginLayout.setVisibility(View.GONE);
        } else {
            CanWaterWaveLayout.Builder.on(googleLoginLayout).create();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which ends with setCancelable(true).
        setCancelable(false);
    }

    @Override
    public void initData() {
        // One listener serves both providers; it is built after the click listeners but still
        // inside onCreate, before any click can be handled.
        thirdPartyListener = new ThirdPartyLoginListener(this);
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.layout(context, "xl_account_bind_activity");
    }

    @Override
    public void handleClick(View view) {
        int viewID = view.getId();
        if (viewID == backId) {
            // The settings dialog is shown before this one is cancelled, and the cancel also
            // closes any loading dialog.
            new SettingsDialog(context).show();
            cancel();
        } else if (viewID == fbLoginId) {
            LoginFacade.getInstance().loginFacebook(context, thirdPartyListener, 1);

        } else if (viewID == googleLoginId) {
            LoginFacade.getInstance().loginGoogle(context, thirdPartyListener);
        }
    }

    @Override
    protected int getDialogHeightDp() {
        // Sets only the height; BaseDialog fixes the width at 285 dp.
        return 240;
    }
}
