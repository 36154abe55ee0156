/*
 * Screen for signing in with a different account through Facebook or Google. processClick starts
 * the third-party login with a shared LoginCallback. When that reports back, the payload is parsed
 * as JSON, its email (if present) becomes the username, and LoginFacade.requestThirdPartyLogin is
 * called behind a loading dialog. On a 412 failure an HkBindDialog opens instead, and whether it
 * allows binding depends on whether the matching SdkConfig field is empty. The request map is kept
 * in a field so the failure path can pass it to that dialog.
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
import com.jallalor.lib.ui.dialog.HkBindDialog;
import com.daltara.lib.ui.dialog.LoadingDialog;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XlSwitchAccountActivity extends BaseActivity implements GoogleLoginView, FbLoginView {
    private int iv_back_id;
    private int iv_fb_login_id;
    private int iv_google_login_id;
    private ImageView iv_back;
    private ImageView iv_fb_login;
    private ImageView iv_google;
    private ImageView iv_top;
    private LoginCallback loginCallback;
    private LoadingDialog progressDialog;
    /**
     * Holds the last request map built in onResult; bindFb and bindGoogle hand it to HkBindDialog,
     * so the dialog gets the same type, username and extension.
     */
    private Map<String, String> params;

    @Override
    protected int getLayoutId() {
        return ResUtil.layout(this, "xl_switch_account_activity");
    }

    @Override
    public void initViews() {
        int iv_top_id = ResUtil.view(this, "iv_top");
        iv_back_id = ResUtil.view(this, "iv_back");
        iv_fb_login_id = ResUtil.view(this, "iv_fb_login");
        iv_google_login_id = ResUtil.view(this, "iv_google_login");
        iv_top = findView(iv_top_id);
        iv_fb_login = findView(iv_fb_login_id);
        iv_google = findView(iv_google_login_id);
        iv_back = findView(iv_back_id);
        loadImages();
    }

    private void loadImages() {
        boolean cn = DeviceUtil.isCn(this);
        // Only the header has a us image here; when DeviceUtil.isCn is true the layout's default
        // remains.
        if (!cn) {
            int xl_item_bind_top_us = ResUtil.drawable(this, "xl_item_bind_top_us");
            iv_top.setImageResource(xl_item_bind_top_us);
        }
    }

    @Override
    public void initListener() {
        setOnClick(iv_back);
        setOnClick(iv_fb_login);
        setOnClick(iv_google);
    }

    @Override
    public void initData() {
        loginCallback = new LoginCallback() {
            @Override
            public void onResult(final String type, String msg) {

                // The dialog appears before the payload is parsed; both HkCallBack branches cancel
                // it.
                progressDialog = LoadingDialog.show(XlSwitchAccountActivity.this, "");
                params = RequestParams.buildRequestParams(XlSwitchAccountActivity.this);
                try {
                    // msg must be a JSON object; if parsing fails, the exception is only printed
                    // and no login request is sent.
                    JSONObject jsonObject = new JSONObject(msg);
                    String username = "";
                    // Without an "email" key the username is sent empty; for example, a payload of
                    // {"id":"7"} gives username "".
                    if (jsonObject.has("email")) {
                        username = jsonObject.getString("email");
                    }
                    params.put("type", type);
                    params.put("username", username);
                    params.put("extension", msg);
                    LoginFacade.getInstance().requestThirdPartyLogin(XlSwitchAccountActivity.this, params, false, new HkCallBack() {
                        @Override
                        public void onSuccess(String msg) {
                            // On success this screen only hides the dialog and stays open.
                            if (progressDialog != null) progressDialog.cancel();

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (progressDialog != null) progressDialog.cancel();
                            // 412: the third-party account is not linked yet, offer binding
                            if (code == 412) {
                                // Any type other than "facebook" is treated as Google; failure
                                // codes other than 412 only hide the dialog.
                                if (type.equals("facebook")) {
                                    bindFb(params);
                                } else {
                                    bindGoogle(params);
                                }

                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * canBind is true only when SdkConfig.facebook is empty; the message is then the bindenable
     * string and otherwise the bindunable one, each in a cn or us variant chosen by
     * DeviceUtil.isCn.
     */
    private void bindFb(Map<String, String> params) {
        int str_id;
        boolean canBind;
        if (SdkConfig.facebook.equals("")) {
            canBind = true;
            if (DeviceUtil.isCn(this)) {
                str_id = ResUtil.string(this, "hk_bindenable_cn");
            } else {
                str_id = ResUtil.string(this, "hk_bindenable_us");
            }

        } else {
            canBind = false;
            if (DeviceUtil.isCn(this)) {
                str_id = ResUtil.string(this, "hk_bindunable_cn");
            } else {
                str_id = ResUtil.string(this, "hk_bindunable_us");
            }
        }
        HkBindDialog hkBindDialog = new HkBindDialog(this, canBind, params);
        hkBindDialog.show();
        // The chosen string is used as a format resource, and getString fills its argument with
        // "facebook".
        hkBindDialog.setMessage(getResources().getString(str_id, "facebook"));
    }

    /**
     * Mirrors bindFb for Google, based on whether SdkConfig.gmail is empty.
     */
    private void bindGoogle(Map<String, String> params) {
        // Same decision as bindFb with the test inverted: a non-empty SdkConfig.gmail gives
        // canBind false.
        boolean canBind;
        int str_id;
        if (!SdkConfig.gmail.equals("")) {
            canBind = false;
            if (DeviceUtil.isCn(this)) {
                str_id = ResUtil.string(this, "hk_bindunable_cn");
            } else {
                str_id = ResUtil.string(this, "hk_bindunable_us");
            }

        } else {
            canBind = true;
            if (DeviceUtil.isCn(this)) {
                str_id = ResUtil.string(this, "hk_bindenable_cn");
            } else {
                str_id = ResUtil.string(this, "hk_bindenable_us");
            }

        }
        HkBindDialog hkBindDialog = new HkBindDialog(this, canBind, params);
        hkBindDialog.show();
        // The format argument here is "Google", capitalised, while bindFb passes lowercase
        // "facebook".
        hkBindDialog.setMessage(getResources().getString(str_id, "Google"));
    }

    @Override
    public void processClick(View v) {
        // Unlike the settings screen, clicks on the login buttons keep this activity open; only
        // back finishes it, after opening XlSettingActivity.
        int id = v.getId();
        if (id == iv_fb_login_id) {
            LoginFacade.getInstance().loginFacebook(this, loginCallback, 1);
        } else if (id == iv_google_login_id) {
            LoginFacade.getInstance().loginGoogle(this, loginCallback);
        } else if (id == iv_back_id) {
            startActivity(new Intent(XlSwitchAccountActivity.this, XlSettingActivity.class));
            finish();
        }
    }

    /**
     * The FbLoginView and GoogleLoginView methods are empty here; this screen reacts to sign-in
     * results only through loginCallback.
     */
    @Override
    public void googleLoginSuccess() {

    }

    @Override
    public void googleLOginFail() {

    }

    @Override
    public void showAppInfo(String gameName, String gameIcon) {

    }

    @Override
    public void fbLoginSuccess() {

    }

    @Override
    public void fbLOginFail() {

    }

    @Override
    protected void onDestroy() {
        // Cancels the dialog before super.onDestroy, so it does not outlive the screen while a
        // request is still pending.
        if (progressDialog != null) progressDialog.cancel();
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to LoginFacade, which started the Facebook and Google
        // sign-ins from processClick.
        LoginFacade.getInstance().onActivityResult(requestCode, resultCode, data);

    }
}
