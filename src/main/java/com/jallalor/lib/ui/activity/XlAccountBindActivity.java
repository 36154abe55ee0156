/*
 * Screen for linking Facebook or Google to the current account. initViews resolves view ids by
 * name through ResUtil and picks locale images, initData builds one LoginCallback, and
 * processClick starts the chosen third-party login with it. When the result comes back, the
 * callback sends uid, type and the payload to LoginFacade.requestVendorLogin behind a loading
 * dialog and, on success, redraws that provider's button. A button shows its linked image and is
 * disabled once the matching SdkConfig field is non-empty. Activity results are passed on to
 * LoginFacade, which started the sign-in flows.
 */
package com.jallalor.lib.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.channel.LoginFacade;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.login.LoginCallback;
import com.daltara.lib.net.params.RequestParams;
import com.jallalor.lib.moudle.login.view.FbLoginView;
import com.jallalor.lib.moudle.login.view.GoogleLoginView;
import com.daltara.lib.ui.dialog.LoadingDialog;
import com.jallalor.lib.utils.Logger;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

import java.util.Map;

public class XlAccountBindActivity extends BaseActivity implements FbLoginView, GoogleLoginView {
    /**
     * Resource ids are looked up by name in initViews; processClick compares the clicked view's id
     * against these, so they must be set before any click arrives.
     */
    private int iv_back_id;
    private int iv_fb_bind_id;
    private int iv_google_bind_id;
    private ImageView iv_back;
    private ImageView iv_fb_bind;
    private ImageView iv_google;
    private ImageView iv_top;
    private LoadingDialog progressDialog;
    private LoginCallback loginCallback;

    @Override
    protected int getLayoutId() {
        return ResUtil.layout(this, "xl_account_bind_activity");
    }

    @Override
    public void initViews() {
        int iv_top_id = ResUtil.view(this, "iv_top");
        iv_back_id = ResUtil.view(this, "iv_back");
        iv_fb_bind_id = ResUtil.view(this, "iv_fb_bind");
        iv_google_bind_id = ResUtil.view(this, "iv_google_bind");
        iv_top = findView(iv_top_id);
        iv_fb_bind = findView(iv_fb_bind_id);
        iv_google = findView(iv_google_bind_id);
        iv_back = findView(iv_back_id);
        loadImages();
    }

    private void loadImages() {
        // When DeviceUtil.isCn is false the header gets its us image; otherwise the layout's
        // default image stays.
        boolean cn = DeviceUtil.isCn(this);
        if (!cn) {
            int xl_item_bind_top_us = ResUtil.drawable(this, "xl_item_bind_top_us");
            iv_top.setImageResource(xl_item_bind_top_us);
        }
        loadFbRes();
        loadGoogleRes();
    }

    /**
     * A non-empty SdkConfig.gmail counts as linked: the button takes the linked image for the
     * locale and is disabled, so it no longer fires clicks. With an empty value nothing changes,
     * so calling this again updates the view only after that field has been filled.
     */
    private void loadGoogleRes() {
        int res_gmail;
        boolean cn;
        cn = DeviceUtil.isCn(this);
        if (!SdkConfig.gmail.equals("")) {
            if (cn) {
                res_gmail = ResUtil.drawable(this, "xl_item_google_bind_cn");
            } else {
                res_gmail = ResUtil.drawable(this, "xl_item_google_bind_us");
            }
            iv_google.setImageResource(res_gmail);
            iv_google.setEnabled(false);
        }
    }

    private void loadFbRes() {
        int res_fb;
        boolean cn;
        cn = DeviceUtil.isCn(this);
        // Same rule for Facebook: a non-empty SdkConfig.facebook marks the account as linked and
        // disables the button.
        if (!SdkConfig.facebook.equals("")) {
            if (cn) {
                res_fb = ResUtil.drawable(this, "xl_item_fb_bind_cn");
            } else {
                res_fb = ResUtil.drawable(this, "xl_item_fb_bind_us");
            }
            iv_fb_bind.setImageResource(res_fb);
            iv_fb_bind.setEnabled(false);
        }
    }

    @Override
    public void initListener() {
        setOnClick(iv_back);
        setOnClick(iv_fb_bind);
        setOnClick(iv_google);
    }

    @Override
    public void initData() {
        // The single callback shared by both buttons; type names the provider and msg is sent
        // unchanged as the extension field.
        loginCallback = new LoginCallback() {
            @Override
            public void onResult(final String type, String msg) {
                Logger.d("收到第三方回调" + msg);
                Map<String, String> params = RequestParams.buildRequestParams(XlAccountBindActivity.this);
                // SdkConfig.uid ties the link request to the signed-in account and is sent as text
                // through concatenation.
                params.put("uid", SdkConfig.uid + "");
                params.put("type", type);
                params.put("extension", msg);
                // The dialog is held in a field so both HkCallBack branches and onDestroy can
                // cancel it.
                progressDialog = LoadingDialog.show(XlAccountBindActivity.this, "");
                LoginFacade.getInstance().requestVendorLogin(XlAccountBindActivity.this, params, true, new HkCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        if (progressDialog != null) progressDialog.cancel();
                        // Any type other than "facebook" is treated as Google; the redraw shows
                        // the linked state only if SdkConfig now holds a non-empty value for that
                        // provider.
                        if (type.equals("facebook")) {
                            loadFbRes();
                        } else {
                            loadGoogleRes();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure only hides the dialog; the buttons stay as they were, so the
                        // user can try again.
                        if (progressDialog != null) progressDialog.cancel();
                    }
                });
            }
        };
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        if (id == iv_back_id) {
            // Opens XlSettingActivity and finishes this screen, which is the only way out here
            // since the back key does nothing.
            startActivity(new Intent(XlAccountBindActivity.this, XlSettingActivity.class));
            finish();
        } else if (id == iv_fb_bind_id) {
            LoginFacade.getInstance().loginFacebook(this, loginCallback, 1);
        } else if (id == iv_google_bind_id) {
            LoginFacade.getInstance().loginGoogle(this, loginCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to LoginFacade, which started the Facebook and Google
        // sign-ins from processClick.
        LoginFacade.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The empty body does not call super, so the system back key is swallowed and iv_back is the
     * only exit.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void fbLoginSuccess() {
        // Redraws the Facebook button from SdkConfig.facebook; it changes only if that field is
        // already non-empty.
        loadFbRes();
    }

    @Override
    public void fbLOginFail() {

    }

    @Override
    public void showAppInfo(String gameName, String gameIcon) {

    }

    @Override
    public void googleLoginSuccess() {
        // Redraws the Google button from SdkConfig.gmail under the same rule.
        loadGoogleRes();
    }

    @Override
    public void googleLOginFail() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a dialog that is still showing if the screen closes while a request is pending.
        if (progressDialog != null) progressDialog.cancel();
    }
}
