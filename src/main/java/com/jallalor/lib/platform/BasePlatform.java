/*
 * Base channel implementation of ILogicApi in which the lifecycle hooks, init, logout, reporting,
 * sharing and exit methods do nothing, login only stores its callback, and pay places an order
 * with the server. The order request starts from ParamHelper.mapParam, adds the session held in
 * LoginBean and the fields of PayParams, and is posted to UrlConfig.orders. A non-empty reply is
 * handed to the abstract payResult, which each subclass implements for its channel. Subclasses
 * then use the protected helpers: loginToken signs in through LoginManager with a channel token,
 * and the five-argument pay submits a signed purchase whose 200 reply is reported through
 * GameCore.payCallBack.
 */
package com.jallalor.lib.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jallalor.lib.api.HkCallBack;
import com.jallalor.lib.api.ILogicApi;
import com.jallalor.lib.bean.PayParams;
import com.jallalor.lib.bean.RoleParams;
import com.jallalor.lib.config.UrlConfig;
import com.jallalor.lib.core.GameCore;
import com.jallalor.lib.http.HttpRequestUtil;
import com.jallalor.lib.http.param.ParamHelper;
import com.jallalor.lib.moudle.login.bean.LoginBean;
import com.jallalor.lib.moudle.login.manager.LoginManager;
import com.jallalor.lib.utils.Logger;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePlatform implements ILogicApi {
    private HkCallBack loginCallBack;

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onRestart(Context context) {
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public void onDestroy(Context context) {
    }

    @Override
    public void onNewIntent(Context context, Intent newIntent) {
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
    }


    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressed(Context context) {
        // Returns false, so this base class reports the back press as not handled.
        return false;
    }

    @Override
    public void init(Activity context, HkCallBack hkCallBack) {
    }

    @Override
    public void setLogoutCallback(HkCallBack logoutCallback) {
    }

    @Override
    public void loadSetting(Context context, RoleParams params) {
    }

    @Override
    public void login(Context context, HkCallBack hkCallBack) {
        loginCallBack = hkCallBack;

    }

    @Override
    public void logout(Context context, HkCallBack hkCallBack) {
    }

    @Override
    public void pay(final Context context, final PayParams payParams, final HkCallBack callback) {
        // Starts from the common request fields and then adds the session; concatenating uid with
        // "" sends it as text whatever its type.
        Map<String, String> param = ParamHelper.mapParam(context);
        param.put("uid", LoginBean.uid + "");
        param.put("token", LoginBean.token);
        // The platform field is the fixed text "5" for every order placed through this method.
        param.put("pf", "5");
        // money is also turned into text by concatenation, so its string form is what the server
        // receives.
        param.put("money", "" + payParams.getMoney());
        param.put("sid", payParams.getServerID());
        param.put("roleid", payParams.getRoleID());
        param.put("rolename", payParams.getRoleName());
        param.put("productid", payParams.getProductID());
        // Each optional field is put only when non-null, so an absent value leaves no key in the
        // map.
        if (payParams.getProductDesc() != null)
            param.put("productdesc", payParams.getProductDesc());
        if (payParams.getProductName() != null)
            param.put("productname", payParams.getProductName());
        if (payParams.getVip() != null) param.put("vip", payParams.getVip());
        if (payParams.getCountry() != null) param.put("country", payParams.getCountry());
        if (payParams.getCurrency() != null) param.put("currency", payParams.getCurrency());
        if (payParams.getExtension() != null) param.put("extension", payParams.getExtension());
        // requestFailure and requestNoConnect have empty bodies, so on those paths callback is not
        // called by this method.
        HttpRequestUtil.okPostJsonRequest(UrlConfig.orders, param, true, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Logger.d("下单返回：" + result);
                // A null or empty reply is ignored; otherwise the body must be JSON holding a
                // "result" object, or getJSONObject throws out of requestSuccess, which is
                // declared to throw Exception.
                if (result != null && !result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("result");
                    // payResult receives the whole raw reply string, not just the "result" object,
                    // and it runs before productid and out_trade_no are read.
                    payResult(context, payParams,result, callback);
                    String productid = data.getString("productid");
                    String out_trade_no = data.getString("out_trade_no");

                }
            }

            @Override
            public void requestFailure(String request, IOException e) {

            }

            @Override
            public void requestNoConnect(String msg, String data) {

            }
        });
    }

    /**
     * Channel hook, called once for each non-empty order reply from pay; any use of callback is
     * left to it.
     */
    public abstract void payResult(Context context, PayParams payParams, String result, HkCallBack callback);

    @Override
    public void getGameUrl(Context context, HkCallBack hkCallBack) {

    }

    @Override
    public void exitGame(Context context, HkCallBack hkCallBack) {
    }

    @Override
    public void reportData(Context context, RoleParams roleParams) {
    }

    @Override
    public void facebookShareWithBitmap(Activity context) {
    }

    @Override
    public void KY_AdjustReportWithEventName(String key, double value) {
    }

    @Override
    public void showAIHELP(RoleParams parms) {
    }

    /**
     * Wraps userID and token in a JSON extension object and sends it through
     * LoginManager.loginChannel with a fixed channel type and an empty username; a JSONException
     * only prints its trace, so no login request is made and hkCallBack is not called.
     */
    protected void loginToken(Context context, String token, String userID,HkCallBack hkCallBack) {
        try {
            JSONObject ex = new JSONObject();
            ex.put("open_id", userID);
            ex.put("access_token", token);
            Map<String, String> param = ParamHelper.mapParam(context);
            param.put("type", "huawei");
            param.put("username", "");
            param.put("extension", ex.toString());
            LoginManager.getInstance().loginChannel(context, param, false, hkCallBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends signature_data, signature, out_trade_no and money unchanged to the channel endpoint
     * through HttpRequestUtil.okpatchJsonRequest.
     */
    protected void pay(final Context context, String signature_data, String signature,String  money,String out_trade_no) {
        Map<String, String> param = ParamHelper.mapParam(context);
        param.put("signature_data", signature_data);
        param.put("signature", signature);
        param.put("out_trade_no", out_trade_no);
        param.put("money", money);
        HttpRequestUtil.okpatchJsonRequest(UrlConfig.HUAWEI, param, true, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Logger.d("渠道支付成功服务器：" + result);
                if (result != null && !result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a reply whose "code" is 200 counts; GameCore.payCallBack, if set, then
                    // gets onSuccess with an empty string, while other codes, empty replies and
                    // network failures trigger no callback.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        if (GameCore.payCallBack != null) {
                            GameCore.payCallBack.onSuccess("");
                        }
                    }
                }
            }

            @Override
            public void requestFailure(String request, IOException e) {

            }

            @Override
            public void requestNoConnect(String msg, String data) {

            }
        });
    }
}
