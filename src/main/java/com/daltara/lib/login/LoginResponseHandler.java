/*
 * Parses login replies of the form {"code","msg","result"} and stores the account. On code 200 the
 * "result" object goes to saveLoginData, which writes settings and, below Android 11, a Base64
 * file. It also goes to saveAccountInfo, which loads it into SdkConfig. getCachedAccount reads the
 * two stores back with settings first. The handlers differ in whom they notify:
 * GameCore.loginCallBack, the caller's HkCallBack, both, or no one for the silent flow.
 */
package com.daltara.lib.login;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.daltara.lib.bean.HkExceptionCode;
import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.billing.BillingManager;
import com.daltara.lib.utils.FileStore;
import com.daltara.lib.utils.LoginDate;
import com.daltara.lib.utils.Logger;
import com.daltara.lib.utils.prefs.HkSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseHandler {

    public static void handleLoginReturn(Context context, String resp) {
        // Logged before the null check, so a null reply is logged as "null".
        Logger.d("登录返回：" + resp);

        if (resp == null || resp.equals("")) {
            GameCore.loginCallBack.onFailure(HkExceptionCode.resultNullCode, resp);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(resp);
            // getInt and getString throw JSONException for a missing key, so a reply without "msg"
            // is reported as json_code even when code is 200.
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code == 200) {
                GameCore.hasLogin = true;
                JSONObject resultObj = jsonObject.getJSONObject("result");
                saveLoginData(context, resultObj.toString());
                saveAccountInfo(resultObj.toString());
                // The game receives the whole "result" object as a string, for example
                // {"uid":1001,"token":"abc",...}.
                GameCore.loginCallBack.onSuccess(resultObj.toString());
                //登录成功后去查询账单
                BillingManager.getInstance().queryUnconsumedPurchases();
                // Runs only after the success callback and the purchase query have been started.
                LoginDate.logLoginDate();
            } else {
                GameCore.loginCallBack.onFailure(code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            GameCore.loginCallBack.onFailure(HkExceptionCode.json_code, "");
        }
    }

    public static void handleSilentLoginReturn(Context context, String resp) {
        // An empty reply is silently ignored; this handler never notifies a callback.
        if (resp == null || resp.equals("")) {
            return;
        }

        Logger.d("登录返回：" + resp);

        try {
            JSONObject jsonObject = new JSONObject(resp);
            int code = jsonObject.getInt("code");
            // Non-200 codes are ignored and "msg" is never read, so it is not required here.
            if (code == 200) {
                JSONObject resultObj = jsonObject.getJSONObject("result");
                saveLoginData(context, resultObj.toString());
                saveAccountInfo(resultObj.toString());
                //登录成功后去查询账单
                BillingManager.getInstance().queryUnconsumedPurchases();
                LoginDate.logLoginDate();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //保存登录信息
    public static void saveLoginData(Context context, String data) {

        // Settings are always written; from Android 11 (API 30, R) on they are the only store, so
        // getCachedAccount has no file fallback there.
        HkSettings.setAccount(context, data);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // NO_WRAP keeps the Base64 text on one line; the bytes use the platform default
            // charset.
            FileStore.writeFile(FileStore.userConfigFile, Base64.encodeToString(data.getBytes(), Base64.NO_WRAP));
        }
    }

    public static void saveAccountInfo(String data) {
        try {
            if (data == null || data.equals("")) {
                return;
            }
            JSONObject jsonObject = new JSONObject(data);
            // optString returns "" for a missing key, so each absent field clears the value left
            // by an earlier login.
            SdkConfig.token = jsonObject.optString("token");
            SdkConfig.gmail = jsonObject.optString("gmail");
            SdkConfig.facebook = jsonObject.optString("facebook");
            SdkConfig.username = jsonObject.optString("username");
            // For {"uid":1001} uid becomes "1001". For {"uid":"abc"}, optLong gives 0, so the
            // string "abc" is used. A missing uid ends as "". A numeric 0 ends as "0".
            long uid = jsonObject.optLong("uid");
            SdkConfig.uid = uid + "";
            if (uid == 0) {
                SdkConfig.uid = jsonObject.optString("uid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getCachedAccount(Context context) {
        String cachedResponse = HkSettings.getAccount(context);
        // The file is read only when settings give an empty string and the device is below API 30;
        // a null from the file becomes "" so callers can safely call equals.
        if (cachedResponse.equals("")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                cachedResponse = FileStore.readFile(FileStore.userConfigFile);
            }
            if (cachedResponse == null) {
                cachedResponse = "";
            }
        }
        return cachedResponse;
    }

    /**
     * 第三方登录返回
     */
    public static void handleThirdPartyLoginReturn(Context context, String resp, HkCallBack hkCallBack) {
        if (resp == null || resp.equals("")) {
            // The caller's callback receives the null or empty reply itself as the message.
            hkCallBack.onFailure(HkExceptionCode.resultNullCode, resp);
            return;
        }

        Logger.d("第三方登录返回：" + resp);

        try {
            JSONObject jsonObject = new JSONObject(resp);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code == 200) {
                JSONObject resultObj = jsonObject.getJSONObject("result");
                saveLoginData(context, resultObj.toString());
                saveAccountInfo(resultObj.toString());
                // Storage and SdkConfig are updated before hasLogin is set and before either
                // callback runs.
                GameCore.hasLogin = true;
                hkCallBack.onSuccess("");
                // After a successful third-party login, GameCore.logoutCallBack is also told
                // success, with an empty string.
                GameCore.logoutCallBack.onSuccess("");
            } else {
                if (code == 412 || code == 203) {
                    // For codes 412 and 203 the failure text is taken from "result" instead of
                    // "msg".
                    hkCallBack.onFailure(code, jsonObject.getString("result"));
                } else {
                    hkCallBack.onFailure(code, msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure here reports code -100 with an empty message, unlike the json_code
            // used by handleLoginReturn.
            hkCallBack.onFailure(-100, "");
        }
    }

    /**
     * 第三方渠道登录返回
     */
    public static void handleThirdPartyChannelReturn(Context context, String resp, HkCallBack hkCallBack) {
        if (resp == null || resp.equals("")) {
            GameCore.loginCallBack.onFailure(HkExceptionCode.resultNullCode, resp);
            return;
        }

        Logger.d("第三方渠道返回：" + resp);

        try {
            JSONObject jsonObject = new JSONObject(resp);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code == 200) {
                JSONObject resultObj = jsonObject.getJSONObject("result");
                // Only SdkConfig is updated; saveLoginData is not called, so getCachedAccount
                // keeps returning the previously saved account.
                saveAccountInfo(resultObj.toString());
                GameCore.hasLogin = true;
                // The game gets the "result" JSON, while the caller's HkCallBack gets only an
                // empty string.
                GameCore.loginCallBack.onSuccess(resultObj.toString());
                hkCallBack.onSuccess("");
            } else {
                GameCore.loginCallBack.onFailure(code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure reports code -3 with the raw reply as the message.
            GameCore.loginCallBack.onFailure(-3, resp);
        }
    }
}
