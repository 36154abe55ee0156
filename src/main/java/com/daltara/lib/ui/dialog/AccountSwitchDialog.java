/*
 * Offers Google and Facebook login rows for switching accounts, and hides a row when its
 * HkDetailInfo bind flag is 0. Clicking a row starts that provider's login through LoginFacade
 * with thirdPartyLoginHandler, a ThirdPartyLoginCallback created in initData. That callback and
 * BindCallback write this dialog's loadingDialog and requestParams fields, and on a 412 answer
 * they call showFacebookBindDialog or showGoogleBindDialog. The back icon reopens SettingsDialog
 * and closes this dialog.
 */
package com.daltara.lib.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.login.LoginCallback;
import com.daltara.lib.channel.LoginFacade;
import com.daltara.lib.ui.weidgets.caneffect.CanWaterWaveLayout;
import com.daltara.lib.utils.ResUtil;

import java.util.Map;

/**
 * 账号切换dialog
 */
public class AccountSwitchDialog extends BaseDialog {

    private ImageView backIcon;
    private ImageView googleIcon;
    private ImageView facebookIcon;

    /**
     * Resource ids are resolved by name at runtime through ResUtil; handleClick matches clicked
     * views against backIconId, googleLayoutId and facebookLayoutId.
     */
    private int backIconId;
    private LinearLayout facebookLayout;
    private LinearLayout googleLayout;

    private int facebookIconId;
    private int googleIconId;

    private int googleLayoutId;
    private int facebookLayoutId;

    /**
     * Set in initData and passed unchanged to both login calls in handleClick, so it must be
     * assigned before a row can be clicked.
     */
    private LoginCallback thirdPartyLoginHandler;
    /**
     * Written by ThirdPartyLoginCallback and BindCallback in this package; it holds the parameters
     * of the latest login or bind request.
     */
    Map<String, String> requestParams;
    /**
     * Set by ThirdPartyLoginCallback when a provider result arrives, and cancelled by BindCallback
     * on both success and failure.
     */
    LoadingDialog loadingDialog;

    @Override
    public void bindClickListeners() {

        // The whole Google and Facebook rows receive clicks, not their icons.
        listenClick(backIcon);
        listenClick(googleLayout);
        listenClick(facebookLayout);
    }

    @Override
    public void initViews() {
        // Renaming a view in the layout XML means changing the matching string here, because
        // lookups are by name.
        backIconId = ResUtil.view(context ,"iv_back" );
         facebookIconId = ResUtil.view(context ,"iv_fb_login" );
         googleIconId = ResUtil.view(context ,"iv_google_login" );
         // handleClick compares against the "ll_" row layout ids.
         googleLayoutId = ResUtil.view(context ,"ll_google_login" );
         facebookLayoutId = ResUtil.view(context ,"ll_fb_login" );
        facebookIcon = findView(facebookIconId);
        googleIcon = findView(googleIconId);
        backIcon = this.findView(backIconId);
        googleLayout = findView(googleLayoutId);
        facebookLayout = findView(facebookLayoutId);

        TextView google = findView(ResUtil.view(context ,"google" ));

        CharSequence text = google.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Colours single characters by index: red at 1, yellow at 2 (two overlapping spans), green
        // at 4 and red at 5, while indices 0 and 3 keep the view's colour. The label needs at
        // least 6 characters, or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#db3534")), 1, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f2c310")), 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f4c30c")), 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#39bc55")), 4, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#db3534")), 5, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        google.setText(builder);


        // A flag of 0 removes the row from layout with GONE; any other value keeps the row and
        // adds the wave touch effect.
        if (HkDetailInfo.FACEBOOK_BIND ==0){
            facebookLayout.setVisibility(View.GONE);
        }else {
            CanWaterWaveLayout.Builder.on(facebookLayout).create();
        }
        if (HkDetailInfo.GOOGLE_BIND ==0){
            googleLayout.setVisibility(View.GONE);
        }else {
            CanWaterWaveLayout.Builder.on(googleLayout).create();
        }
    }

    @Override
    public void initData() {

        // Passing this dialog lets the callback set loadingDialog and requestParams and open the
        // bind dialogs.
        thirdPartyLoginHandler = new ThirdPartyLoginCallback(this);
    }

    public AccountSwitchDialog(Context context) {
        super(context);
    }

    /**
     * Called from BindCallback on code 412. A non-empty SdkConfig.gmail gives isBind false and the
     * hk_bindunable text; an empty one gives isBind true and hk_bindenable.
     */
    void showGoogleBindDialog(Map<String, String> requestParams) {
        int tip_key;
        boolean isBind;
      if (!SdkConfig.gmail.equals("")){
          tip_key = ResUtil.string(context ,"hk_bindunable" );
          isBind = false;
      }else {
          tip_key = ResUtil.string(context ,"hk_bindenable" );
          isBind = true;
      }

            BindConfirmDialog bindConfirmDialog = new BindConfirmDialog(context , isBind ,requestParams);
            bindConfirmDialog.show();
        // The tip resource is a format string, and "Google" fills its placeholder.
        String string = context.getResources().getString(tip_key, "Google");
        bindConfirmDialog.setMessage( string);

    }

    @Override
    protected int getLayoutId() {
        return ResUtil.layout(context ,"xl_switch_account_activity" );
    }

    /**
     * Works like showGoogleBindDialog, but checks SdkConfig.facebook and passes "facebook" as the
     * format argument.
     */
    void showFacebookBindDialog(Map<String, String> requestParams) {
        int tip_key;
        boolean isBind;
        if (!SdkConfig.facebook.equals("")){
            tip_key = ResUtil.string(context ,"hk_bindunable" );
            isBind = false;
        }else {
            tip_key = ResUtil.string(context ,"hk_bindenable" );
            isBind = true;
        }

            BindConfirmDialog bindConfirmDialog = new BindConfirmDialog(context ,isBind ,requestParams);
            bindConfirmDialog.show();
        String string = context.getResources().getString(tip_key, "facebook");
        bindConfirmDialog.setMessage( string );

    }

    @Override
    public void handleClick(android.view.View v) {
        int id = v.getId();
        // A click on any other view matches no branch and does nothing.
        if (id == facebookLayoutId){
            LoginFacade.getInstance().loginFacebook(context, thirdPartyLoginHandler ,1);
        }else if (id == googleLayoutId){
            LoginFacade.getInstance().loginGoogle(context, thirdPartyLoginHandler);
        }else if (id == backIconId){
            // The settings dialog is shown before this one is cancelled, so the user returns to
            // the settings menu.
            new SettingsDialog(context).show();
            cancel();
        }
    }

    @Override
    protected int getDialogHeightDp() {
        return 235;
    }
}
