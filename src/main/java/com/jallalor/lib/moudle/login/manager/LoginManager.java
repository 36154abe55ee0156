/*
 * Central entry point for account login. A lazily created singleton owns the Facebook and Google
 * login helpers and sends guest, third-party, channel and binding requests to the server through
 * HttpRequestUtil. Guest login reads the cached account and chooses between a token-bearing
 * "login" request and a "reg" request. It hands the response to LoginHandle, which fills LoginBean
 * and notifies GameCore.loginCallBack. init must run before loginFb, loginGoogle or
 * onActivityResult do anything.
 */
package com.jallalor.lib.moudle.login.manager;

import android.content.Context;
import android.content.Intent;

import com.jallalor.lib.api.HkCallBack;
import com.jallalor.lib.bean.HkExceptionCode;
import com.jallalor.lib.config.UrlConfig;
import com.jallalor.lib.core.GameCore;
import com.jallalor.lib.http.HttpRequestUtil;
import com.jallalor.lib.http.param.ParamHelper;
import com.jallalor.lib.moudle.adjust.AdjustReportUtils;
import com.jallalor.lib.moudle.login.LoginCallback;
import com.jallalor.lib.moudle.login.LoginHandle;
import com.jallalor.lib.moudle.login.bean.LoginBean;
import com.jallalor.lib.ui.dialog.ProgressDialog;
import com.jallalor.lib.utils.Logger;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class LoginManager {
    private static LoginManager loginInstance = null;
    private FBLoginManager mFbLoginManager;
    private GoogleLoginManager mGoogleLoginManager;

    /**
     * The check runs under the class lock so concurrent first calls create one instance;
     * getInstance skips the lock once the instance exists.
     */
    private static LoginManager create() {
        synchronized (LoginManager.class) {
            if (loginInstance == null) {
                loginInstance = new LoginManager();
            }
        }
        return loginInstance;
    }


    public static LoginManager getInstance() {

        return loginInstance == null ? create() : loginInstance;
    }


    /**
     * Each call replaces both helpers with new instances, so a callback held by the previous
     * Google helper is dropped.
     */
    public void init(Context context) {

        mFbLoginManager = new FBLoginManager();
        mGoogleLoginManager = new GoogleLoginManager();

        mFbLoginManager.init(context);
        mGoogleLoginManager.init(context);
    }

    /**
     * 登录
     *
     * @param context
     */
    public void login(Context context) {

        String account = LoginHandle.getUSer(context);
        // An empty cached account leaves LoginBean unchanged, so values set earlier in the process
        // still decide the request type.
        LoginHandle.getAccount(account);

        final Map<String, String> param = ParamHelper.mapParam(context);

        // A returning login needs all three of uid, token and username. For example, cached
        // {uid:5, token:"t", username:"u"} sends type login with uid "5" and the token, while a
        // missing username falls back to registration without the token.
        if (LoginBean.uid != -1 && !LoginBean.token.equals("") && !LoginBean.username.equals("")) {
            param.put("type", "login");
            param.put("username", LoginBean.username);
            param.put("uid", LoginBean.uid + "");
            dologin(context, param, true);
        } else {
            param.put("type", "reg");
            dologin(context, param, false);
        }
    }

    /**
     * 登录
     *
     * @param context
     * @param params    参数
     * @param hasTrans 是否带令牌
     */
    private void dologin(final Context context, final Map<String, String> params, boolean hasTrans) {
        // A progress dialog covers the whole request and is cancelled first in each of the three
        // outcomes.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();
        HttpRequestUtil.okPostJsonRequest(UrlConfig.create, params, hasTrans, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                LoginHandle.login(context, result);
                // Registration is detected by any parameter value equal to "reg". The Adjust
                // events are sent after LoginHandle.login, whatever code the server returned.
                if (params.containsValue("reg")) {
                    AdjustReportUtils.reportAdjustEvent("sign_up_visitor_only", 0.0);
                    AdjustReportUtils.reportAdjustEvent("sign_up_visitor", 0.0);
                } else {
                    AdjustReportUtils.reportAdjustEvent("login_visitor_only", 0.0);
                    AdjustReportUtils.reportAdjustEvent("login_visitor", 0.0);
                }
            }

            @Override
            public void requestFailure(String request, IOException e) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // Network failures bypass LoginHandle and go straight to GameCore.loginCallBack
                // with the request text or message.
                GameCore.loginCallBack.onFailure(HkExceptionCode.requestFailureCode, request);
            }

            @Override
            public void requestNoConnect(String msg, String data) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                GameCore.loginCallBack.onFailure(HkExceptionCode.requestNoConnectCode, msg);
            }
        });
    }

    /**
     * 第三方登录
     *
     * @param context
     * @param params   参数
     * @param hasToken 是否带令牌
     * @param callBack 回调
     */
    public void loginOther(final Context context, Map<String, String> params, boolean hasToken, final HkCallBack callBack) {

        // Third-party login posts to the same endpoint as guest login. The response and all
        // failures go to the caller's callback, and LoginHandle.other decides success.
        HttpRequestUtil.okPostJsonRequest(UrlConfig.create, params, hasToken, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Logger.d("第三方登录 " + result);
                LoginHandle.other(context, result, callBack);
            }

            @Override
            public void requestFailure(String request, IOException e) {
                callBack.onFailure(HkExceptionCode.requestFailureCode, request);
            }

            @Override
            public void requestNoConnect(String msg, String data) {
                callBack.onFailure(HkExceptionCode.requestNoConnectCode, msg);
            }
        });
    }

    /**
     * 渠道登录
     *
     * @param context
     * @param params   参数
     * @param callBack 回调
     */
    public void loginChannel(final Context context, Map<String, String> params, boolean hasToken, final HkCallBack callBack) {

        HttpRequestUtil.okPostJsonRequest(UrlConfig.create, params, hasToken, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Logger.d("第三方登录 " + result);
                // callBack.onSuccess runs after LoginHandle.loginChannel has reported to
                // GameCore.loginCallBack, whatever the server code was. Network failures go only
                // to GameCore.loginCallBack.
                LoginHandle.loginChannel(context, result);
                callBack.onSuccess("");
            }

            @Override
            public void requestFailure(String request, IOException e) {
                GameCore.loginCallBack.onFailure(HkExceptionCode.requestFailureCode, request);
            }

            @Override
            public void requestNoConnect(String msg, String data) {
                GameCore.loginCallBack.onFailure(HkExceptionCode.requestNoConnectCode, msg);
            }
        });
    }

    /**
     * 绑定
     *
     * @param context
     * @param params   参数
     * @param hasToken 是否带令牌
     * @param callBack 回调
     */
    public void vendor(final Context context, final Map<String, String> params, boolean hasToken, final HkCallBack callBack) {

        // Binding sends a PATCH to the vendor endpoint rather than a POST to the login endpoint.
        HttpRequestUtil.okpatchJsonRequest(UrlConfig.vendor, params, hasToken, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Logger.d("第三方绑定 " + result);
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String msg = object.getString("msg");
                        int msgcode = object.getInt("code");

                        if (msgcode == 200) {
                            // A type of "facebook" marks LoginBean.facebook and any other value
                            // marks gmail. A missing type makes equals throw, which the catch
                            // reports as json_code.
                            String type = params.get("type");
                            if (type.equals("facebook")) {
                                LoginBean.facebook = "facebook";
                            } else {
                                LoginBean.gmail = "gmail";
                            }
                            callBack.onSuccess( "");
                        } else {
                            callBack.onFailure(msgcode, msg);
                        }
                    } catch (Exception e) {
                        // Any exception here, not only a JSON error, is reported as json_code with
                        // an empty message.
                        callBack.onFailure(HkExceptionCode.json_code, "");
                    }
                } else {
                    callBack.onFailure(HkExceptionCode.resultNullCode, result);
                }
            }

            @Override
            public void requestFailure(String request, IOException e) {
                callBack.onFailure(HkExceptionCode.requestFailureCode, request);
            }

            @Override
            public void requestNoConnect(String msg, String data) {
                callBack.onFailure(HkExceptionCode.requestNoConnectCode, msg);
            }
        });
    }


    /**
     * 脸书登录
     *
     * @param context 上下文
     */
    public void loginFb(Context context, LoginCallback loginCallback) {

        // Without init the helper is null and the call does nothing, so the callback is never
        // invoked.
        if (mFbLoginManager != null) {
            mFbLoginManager.login(context, loginCallback);
        }

    }

    /**
     * 第三方登录回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result goes to all three handlers; the Google helper ignores codes other than its
        // own.
        if (mFbLoginManager != null) {
            mFbLoginManager.onActivityResult(requestCode, resultCode, data);
        }
        if (mGoogleLoginManager != null) {
            mGoogleLoginManager.onActivityResult(requestCode, resultCode, data);
        }
        if (GameCore.callbackManager != null) {
            GameCore.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * google登录
     *
     * @param context 上下文
     */
    public void loginGoogle(Context context, LoginCallback loginCallback) {
        // When a client exists, the Google helper signs out first, so this shows the account
        // chooser every time.
        if (mGoogleLoginManager != null) {
            mGoogleLoginManager.login(context,loginCallback);
        }
    }
}
