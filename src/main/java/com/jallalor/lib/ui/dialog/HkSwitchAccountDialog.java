/*
 * Offers Facebook and Google sign-in as a way to switch accounts, and routes each third-party
 * result to a login, a bind prompt or a logout. initViews looks up view ids by resource name and
 * keeps them, and handleClick compares clicks against those ids. Both login buttons report through
 * the one loginCallback built in initData. That callback shows a loading dialog and sends the
 * provider's raw result, plus any email in it, as a third-party login request. The reply then
 * decides the outcome: success closes the dialog, code 412 opens a bind dialog, code 203 clears
 * the login state and fires the logout callback, and any other code shows a toast.
 */
package com.jallalor.lib.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.daltara.lib.api.HkCallBack;
import com.jallalor.lib.api.HkDialogListener;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.net.params.RequestParams;
import com.jallalor.lib.moudle.login.Imp.GoogleLoginImp;
import com.daltara.lib.login.LoginCallback;
import com.daltara.lib.login.LoginResponseHandler;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.channel.LoginFacade;
import com.daltara.lib.ui.dialog.BaseDialog;
import com.daltara.lib.ui.dialog.LoadingDialog;
import com.jallalor.lib.utils.Logger;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HkSwitchAccountDialog extends BaseDialog {

    private ImageView iv_top;
    private ImageView iv_back;
    private ImageView iv_fb_login;
    private ImageView iv_google;

    /**
     * View ids are resolved by name at runtime, so they are kept as fields for handleClick to
     * compare against.
     */
    private int iv_back_id;
    private int iv_fb_login_id;
    private int iv_google_login_id;
    /**
     * Shared by both login buttons; the provider type it receives later decides which bind dialog
     * the 412 path opens.
     */
    private LoginCallback loginCallback;

    private GoogleLoginImp googleLoginImp;
    /**
     * Rebuilt on each login result and again on a 412 failure, so it holds only the most recent
     * request's values.
     */
    private java.util.Map<String, String> params;

    /**
     * Shown when each login result arrives and cancelled on both success and failure of the
     * request.
     */
    private LoadingDialog progressDialog;

    private Context mContext;

    public HkSwitchAccountDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.layout(mContext, "xl_switch_account_activity");
    }

    @Override
    public void initViews() {
        int iv_top_id = ResUtil.view(mContext, "iv_top");
        iv_back_id = ResUtil.view(mContext, "iv_back");
        iv_fb_login_id = ResUtil.view(mContext, "iv_fb_login");
        iv_google_login_id = ResUtil.view(mContext, "iv_google_login");
        iv_top = findView(iv_top_id);
        iv_fb_login = findView(iv_fb_login_id);
        iv_google = findView(iv_google_login_id);
        iv_back = findView(iv_back_id);
        loadImages();
    }

    /**
     * Only devices that DeviceUtil does not report as Chinese-region get the alternate top image;
     * on the rest the layout's own image stays.
     */
    private void loadImages() {
        boolean cn = DeviceUtil.isCn(mContext);
        if (!cn) {
            int xl_item_bind_top_us = ResUtil.drawable(mContext, "xl_item_bind_top_us");
            iv_top.setImageResource(xl_item_bind_top_us);
        }
    }

    @Override
    protected int getDialogHeightDp() {
        // Fixed dialog height in dp, returned to BaseDialog.
        return 235;
    }

    @Override
    public void bindClickListeners() {
        listenClick(iv_back);
        listenClick(iv_fb_login);
        listenClick(iv_google);

    }

    @Override
    public void initData() {
        loginCallback = new LoginCallback() {
            @Override
            public void onResult(String type, String msg) {

                Logger.d("第三方返回数据" + msg);
                // Stays empty when the provider JSON has no email key, so username is then sent as
                // an empty string.
                String email = "";
                progressDialog = LoadingDialog.show(mContext, "");
                params = RequestParams.buildRequestParams(mContext);
                try {
                    JSONObject jsonObject =
                            new JSONObject(msg);
                    if (jsonObject.has("email")) {
                        email = jsonObject.getString("email");
                    }
                    params.put("type", type);
                    params.put("username", email);
                    params.put("chkbind", "1");
                    // The provider's whole raw result goes along as extension, next to the email
                    // parsed from it.
                    params.put("extension", msg);

                    LoginFacade.getInstance().requestThirdPartyLogin(mContext, params, false, new HkCallBack() {
                        @Override
                        public void onSuccess(String msg) {
                            if (progressDialog != null) {
                                progressDialog.cancel();
                            }
                            cancel();
                        }

                        @Override
                        public void onFailure(int code, final String failmsg) {
                            if (progressDialog != null) {
                                progressDialog.cancel();
                            }
                            // A 412 failure rebuilds the parameters from scratch, with the current
                            // uid in place of username and chkbind. It then hands them to the bind
                            // dialog for the same provider; any type other than "facebook" takes
                            // the Google path.
                            if (code == 412) {
                                params = RequestParams.buildRequestParams(mContext);
                                params.put("type", type);
                                params.put("uid", SdkConfig.uid + "");
                                params.put("extension", msg);
                                if (type.equals("facebook")) {
                                    bindFb(params);
                                } else {
                                    bindGoogle(params);
                                }
                                cancel();
                            } else {

                                if (code == 203) {

                                    // The user is asked first through HkTipsDialog only when the
                                    // account has neither a Facebook nor a Gmail value. Its go
                                    // button then runs the same logout steps that the else branch
                                    // runs at once.
                                    if (SdkConfig.facebook.equals("") && SdkConfig.gmail.equals("")) {
                                        HkTipsDialog tipsDialog = new HkTipsDialog(mContext);
                                        tipsDialog.setOnClickListener(new HkDialogListener() {
                                            @Override
                                            public void onclick(View view) {
                                                GameCore.hasLogin = false;
                                                // The failure body itself is stored as login data
                                                // and account info before the logout callback fires.
                                                LoginResponseHandler.saveLoginData(mContext, failmsg);
                                                LoginResponseHandler.saveAccountInfo(failmsg);
                                                GameCore.logoutCallBack.onSuccess("");
                                                cancel();
                                            }
                                        });
                                        tipsDialog.show();
                                    } else {
                                        GameCore.hasLogin = false;
                                        LoginResponseHandler.saveLoginData(mContext, failmsg);
                                        LoginResponseHandler.saveAccountInfo(failmsg);
                                        GameCore.logoutCallBack.onSuccess("");
                                        cancel();
                                    }
                                } else {
                                    // Any other code only shows the message and leaves this dialog
                                    // open for another attempt.
                                    Toast.makeText(mContext, failmsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    // A provider result that is not valid JSON stops here before any request is
                    // sent.
                    e.printStackTrace();
                }

            }
        };
    }

    private void bindFb(java.util.Map<String, String> params) {

        boolean canBind;
        int str_id;
        // An empty facebook field means the account can still take a Facebook bind; canBind tells
        // HkBindDialog which case applies.
        if (SdkConfig.facebook.equals("")) {
            str_id = ResUtil.string(mContext, "hk_bindenable");
            canBind = true;
        } else {

            str_id = ResUtil.string(mContext, "hk_bindunable");
            canBind = false;
        }
        HkBindDialog hkBindDialog = new HkBindDialog(mContext, canBind, params);
        hkBindDialog.show();
        // The message is set after show(); the provider name fills the string's format argument,
        // e.g. hk_bindenable formatted with "facebook".
        hkBindDialog.setMessage(mContext.getResources().getString(str_id, "facebook"));
    }

    /**
     * Mirrors bindFb but checks SdkConfig.gmail and formats the message with "Google"; a non-empty
     * gmail gives hk_bindunable and canBind false.
     */
    private void bindGoogle(java.util.Map<String, String> params) {

        boolean canBind;
        int str_id;
        if (!SdkConfig.gmail.equals("")) {
            canBind = false;
            str_id = ResUtil.string(mContext, "hk_bindunable");
        } else {
            str_id = ResUtil.string(mContext, "hk_bindenable");
            canBind = true;
        }

        HkBindDialog hkBindDialog = new HkBindDialog(mContext, canBind, params);
        hkBindDialog.show();
        hkBindDialog.setMessage(mContext.getResources().getString(str_id, "Google"));
    }

    @Override
    public void handleClick(View v) {
        int id = v.getId();
        // The ids compared here are the ones initViews resolved by name.
        if (id == iv_fb_login_id) {
            LoginFacade.getInstance().loginFacebook(mContext, loginCallback, 1);
        } else if (id == iv_google_login_id) {//google登录

            LoginFacade.getInstance().loginGoogle(mContext, loginCallback);

        } else if (id == iv_back_id) {//返回

            // Back reopens the settings dialog before this one closes.
            new HkSettingDialog(mContext).show();
            cancel();

        }
    }
}
