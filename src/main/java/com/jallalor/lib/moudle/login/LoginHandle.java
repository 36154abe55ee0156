/*
 * Parses server login responses of the form {code, msg, result}, where code 200 means success, and
 * pushes the result into the static LoginBean fields, local storage and the SDK callbacks. login
 * and other save the account to preferences and the SD file, while loginChannel only updates
 * LoginBean. getUSer and saveAccount read and write the cached account that LoginManager.login
 * uses for automatic login.
 */
package com.jallalor.lib.moudle.login;

import android.content.Context;

import com.jallalor.lib.api.HkCallBack;
import com.jallalor.lib.bean.HkExceptionCode;
import com.jallalor.lib.core.GameCore;
import com.jallalor.lib.moudle.login.bean.LoginBean;
import com.jallalor.lib.moudle.pay.PayManager;
import com.jallalor.lib.utils.Base64;
import com.jallalor.lib.utils.FileUtils;
import com.jallalor.lib.utils.Logger;
import com.jallalor.lib.utils.prefs.LoginDataConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHandle {


    /**
     * 登录处理
     *
     * @param content
     */
    public static void login(Context context, String content) {
        Logger.d("登录返回：" + content);
        if (content == null || content.equals("")) {
            GameCore.loginCallBack.onFailure(HkExceptionCode.resultNullCode, content);
            return;
        }
        try {
            JSONObject object = new JSONObject(content);
            // Both code and msg must be present even on success; a missing key throws
            // JSONException and is reported as json_code.
            int msgCode = object.getInt("code");
            String msg = object.getString("msg");

            if (msgCode == 200) {
                GameCore.hasLogin = true;
                JSONObject result = object.getJSONObject("result");
                // The account JSON is stored before parsing, so the next LoginManager.login can
                // reuse its uid, token and username.
                saveAccount(context, result.toString());
                getAccount(result.toString());
                GameCore.loginCallBack.onSuccess(result.toString());
                // Pending purchases are queried only after the login success callback has
                // returned.
                PayManager.getInstance().queryPurchases();
            } else {
                GameCore.loginCallBack.onFailure(msgCode, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            GameCore.loginCallBack.onFailure(HkExceptionCode.json_code, "");
        }
    }

    /**
     * 解析账号
     *
     * @param result
     */
    public static void getAccount(String result) {
        try {
            if (result != null && !result.equals("")) {
                JSONObject object = new JSONObject(result);
                // Keys are read in order and each getter throws if its key is absent. A missing
                // key therefore leaves earlier fields updated and later ones unchanged; for
                // example, without "facebook", token, uid and gmail change, but facebook and
                // username keep their old values.
                LoginBean.token = object.getString("token");
                LoginBean.uid = object.getInt("uid");
                LoginBean.gmail=object.getString("gmail");
                LoginBean.facebook=object.getString("facebook");
                LoginBean.username=object.getString("username");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 第三方登陆处理
     *
     * @param content
     */
    public static void other(Context context, String content, HkCallBack callBack) {
        Logger.d("第三方登录返回：" + content);
        if (content == null || content.equals("")) {
            callBack.onFailure(HkExceptionCode.resultNullCode, content);
            return;
        }

        try {
            JSONObject object = new JSONObject(content);
            int msgCode = object.getInt("code");
            String msg = object.getString("msg");

            if (msgCode == 200) {
                JSONObject result = object.getJSONObject("result");
                saveAccount(context, result.toString());
                getAccount(result.toString());
                GameCore.hasLogin=true;
                callBack.onSuccess( "");
                // On success both the caller's callback and GameCore.logoutCallBack are notified
                // with empty strings.
                GameCore.logoutCallBack.onSuccess("");

            } else {
                // For codes 412 and 203 the message passed to the caller comes from the "result"
                // field instead of "msg".
                if (msgCode==412|| msgCode==203){
                    msg = object.getString("result");}
                callBack.onFailure(msgCode, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onFailure(-100, "");
        }
    }

/**
     * 获取保存在sp里面的账号，没有则从SD卡读取
     *
     * @param context
     */
    public static String getUSer(Context context) {
        String account = LoginDataConfig.getloginAccount(context);
        // Preferences take priority, and the SD copy is read only when they hold an empty string;
        // a null from the SD read becomes an empty string.
        if (account.equals("")) {
            account = FileUtils.getAllLocalUsersFromSD(FileUtils.USER_PAth);
            if (account == null) {
                account = "";
            }
        }
        return account;
    }

    /**
     * 保存账号
     *
     * @param context
     */
    public static void saveAccount(Context context, String account) {
        LoginDataConfig.setloginAccount(context, account);
        // The SD copy holds Base64 of the account's bytes in the default charset, while
        // preferences keep the plain JSON.
        FileUtils.saveDataToSD(FileUtils.USER_PAth, Base64.encode(account.getBytes()));
    }

    public static void loginChannel(Context context, String content) {
        Logger.d("第三方渠道返回：" + content);
        if (content == null || content.equals("")) {
            GameCore.loginCallBack.onFailure(HkExceptionCode.resultNullCode, content);
            return;
        }
        try {
            JSONObject object = new JSONObject(content);
            int msgCode = object.getInt("code");
            String msg = object.getString("msg");

            if (msgCode == 200) {
                JSONObject result = object.getJSONObject("result");
                getAccount(result.toString());
                GameCore.hasLogin=true;
                GameCore.loginCallBack.onSuccess(result.toString());

            } else {
                GameCore.loginCallBack.onFailure(msgCode, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike login, a parse error here reports -3 together with the raw response.
            GameCore.loginCallBack.onFailure(-3, content);
        }
    }
}
