/*
 * Singleton entry point for every login flow. init must run first to create the Facebook and
 * Google helpers; otherwise loginFacebook and loginGoogle do nothing. The visitor and silent flows
 * load cached account data into SdkConfig and post to UrlConfig.create. Third-party calls post
 * params built by the caller, and vendor binding sends a PATCH to UrlConfig.vendor. Each request
 * gets its own StringCallback class, which routes the reply into LoginResponseHandler or reports a
 * failure.
 */
package com.daltara.lib.channel;

import android.content.Context;
import android.content.Intent;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.config.UrlConfig;
import com.daltara.lib.login.LoginCallback;
import com.daltara.lib.login.LoginResponseHandler;
import com.daltara.lib.net.HttpClient;
import com.daltara.lib.net.params.RequestParams;
import com.daltara.lib.ui.dialog.LoadingDialog;
import com.daltara.lib.utils.Common;

import java.util.Map;

public class LoginFacade {
    private static LoginFacade instance;

    private FacebookLogin facebookLogin;
    private GoogleLogin googleLogin;

    public static LoginFacade getInstance() {
        // The first call creates the instance under a class lock; later calls return the existing
        // one.
        return instance == null ? createInstance() : instance;
    }

    private static LoginFacade createInstance() {
        synchronized (LoginFacade.class) {
            if (instance == null) {
                instance = new LoginFacade();
            }
        }
        return instance;
    }

    public void init(Context context) {
        facebookLogin = new FacebookLogin();
        googleLogin = new GoogleLogin();

        // Registration uses whatever Common.callbackManager holds at this moment.
        facebookLogin.registerFacebookCallback(context);
        googleLogin.init(context);
    }

    /**
     * 自动登陆，从缓存文件读取数据
     */
    public void silentLogin(Context context) {

        // Loads the last saved account into SdkConfig so the check below sees the cached uid,
        // token and username.
        LoginResponseHandler.saveAccountInfo(LoginResponseHandler.getCachedAccount(context));

        Map<String, String> params = RequestParams.buildRequestParams(context);
        // Only when all three are non-empty; otherwise the request goes out without a "type"
        // entry, unlike visitorLogin, which sends "reg".
        if (!SdkConfig.uid.equals("") && !SdkConfig.token.equals("") && !SdkConfig.username.equals("")) {
            params.put("type", "login");
            params.put("username", SdkConfig.username);
            params.put("uid", SdkConfig.uid);
        }
        // Always sent with hasToken true; SilentLoginCallback ignores network errors, so this flow
        // never reports failure.
        HttpClient.post(UrlConfig.create, params, true, new SilentLoginCallback(this, context));
    }

    /**
     * 游客登陆，弹出进度框，并先尝试从缓存文件读取数据
     */
    public void visitorLogin(Context context) {
        LoginResponseHandler.saveAccountInfo(LoginResponseHandler.getCachedAccount(context));

        Map<String, String> params = RequestParams.buildRequestParams(context);
        // For example uid "1001", token "abc" and username "guest1" give type "login" with
        // hasToken true; any empty value gives "reg" with hasToken false.
        if (!SdkConfig.uid.equals("") && !SdkConfig.token.equals("") && !SdkConfig.username.equals("")) {
            params.put("type", "login");
            params.put("username", SdkConfig.username);
            params.put("uid", SdkConfig.uid);
            //走登录流程
            loginWithDialog(context, params, true);
        } else {
            //走注册流程
            params.put("type", "reg");
            loginWithDialog(context, params, false);
        }
    }

    /**
     * 弹出进度框登录
     */
    private void loginWithDialog(Context context, Map<String, String> params, boolean hasToken) {
        // Created on the caller's context; VisitorLoginCallback cancels it on both success and
        // error.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        HttpClient.post(UrlConfig.create, params, hasToken, new VisitorLoginCallback(this, dialog, context, params));
    }

    /**
     * 第三方渠道登录
     */
    public void requestLogin(Context context, Map<String, String> params, boolean hasToken, HkCallBack hkCallBack) {
        // The reply goes to handleThirdPartyChannelReturn, which updates SdkConfig but does not
        // write persistent storage.
        HttpClient.post(UrlConfig.create, params, hasToken, new ThirdPartyChannelCallback(this, context, hkCallBack));
    }

    /**
     * SDK选择登陆（相当于绑定）
     */
    public void requestVendorLogin(Context context, Map<String, String> params, boolean hasToken, HkCallBack hkCallBack) {
        // params is also handed to AccountBindCallback, which reads its "type" entry on success.
        HttpClient.patch(UrlConfig.vendor, params, hasToken, new AccountBindCallback(this, params, hkCallBack));
    }

    /**
     * 直接登陆Facebook
     *
     * @param loginType 登录方式
     */
    public void loginFacebook(Context context, LoginCallback callback, int loginType) {
        if (facebookLogin != null) {
            facebookLogin.login(context, callback, loginType);
        }
    }

    /**
     * 直接登录google
     */
    public void loginGoogle(Context context, LoginCallback callback) {
        if (googleLogin != null) {
            googleLogin.signIn(context, callback);
        }
    }

    /**
     * The host activity must forward its results here. Both handlers see every result; Google acts
     * only on its own request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (googleLogin != null) {
            googleLogin.onActivityResult(requestCode, resultCode, data);
        }
        if (Common.callbackManager != null) {
            Common.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 第三方登录
     *
     * @param params     登录信息
     * @param hkCallBack 没有用户信息
     */
    public void requestThirdPartyLogin(Context context, Map<String, String> params, boolean hasToken, HkCallBack hkCallBack) {
        // Same endpoint as requestLogin, but handleThirdPartyLoginReturn persists the account and
        // reports every parsed outcome to hkCallBack.
        HttpClient.post(UrlConfig.create, params, hasToken, new ThirdPartyLoginCallback(this, context, hkCallBack));
    }
}
