/*
 * Connects the HkGameSdk library to the game's script side: requests from the game arrive as JSON
 * strings and are mapped onto the SDK's parameter objects, and results go back through API.call
 * events such as loginSuccess, bindSuccess, googleProductInfo and reload. init must run first. It
 * registers the login, account, Google and logout callbacks, then starts SDK initialization, whose
 * success sets hasInit. Many entry points return early until hasInit is true, and a login
 * requested before then is parked in waitForLogin and replayed once init succeeds. Google product
 * prices are cached in googleProInfo and pushed to the game when a query returns or when the game
 * asks for them.
 */
package com.lz.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.daltara.lib.HkGameSdk;
import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.api.IhkListener;
import com.daltara.lib.bean.GoogleProductInfo;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.bean.RoleParams;
import com.daltara.lib.utils.GameData;
import com.lz.API;
import com.lz.EgretPlayer;
import com.lz.Global;
import com.lz.MainActivity;
import com.lz.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every SDK call here takes Global.main as its activity, so Global.main must be set before init or
 * any lifecycle hook runs.
 */
public class HwhkSDKAdapter extends DefaultSDKAdapter {

    /**
     * Built in init and handed to the SDK on every login; hasInit only becomes true from init's
     * own callback, so login never passes it unset.
     */
    private HkCallBack loginCallback;
    public final static String TAG = "HWHK_SDK_";
    /**
     * Set only by the SDK init callbacks: true on success, false on failure.
     */
    public boolean hasInit; // 是否完成初始化
    /**
     * True while a login requested before init is pending; while set, product pushes are held back
     * and exit shows the local dialog.
     */
    public boolean waitForLogin = false; // 是否在等待登录

    /**
     * Mirrors the last googleConnection result; getGoogleProductInfo does nothing while it is
     * false.
     */
    public boolean googleConnected = false;
    /**
     * Maps product id to a JSON string holding price, price_micros and price_code; nothing here
     * clears it, so later queries add or overwrite entries.
     */
    public HashMap<String, String> googleProInfo;

    public HwhkSDKAdapter() {
        super();
    }

    @Override
    public void init() {
        final MainActivity main = Global.main;
        googleProInfo = new HashMap<>();

        // The SDK's reply is reshaped into the payload the game expects, adding GAME_ID and
        // APP_VER. optString turns missing text fields into empty strings, but uid is read with
        // get, so a reply without uid throws JSONException and no loginSuccess is sent.
        loginCallback = new HkCallBack() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG, "用户登录成功");
                try {
                    JSONObject rst = new JSONObject(data);
                    JSONObject res = new JSONObject();
                    res.put("game_id", GameData.GAME_ID);
                    res.put("username", rst.optString("username"));
                    res.put("instime", rst.optString("instime"));
                    res.put("sign", rst.optString("sign"));
                    res.put("facebook", rst.optString("facebook"));
                    res.put("gmail", rst.optString("gmail"));
                    res.put("uid", rst.get("uid"));
                    res.put("app_ver", EgretPlayer.APP_VER);
                    loginSuccess(res);

                    // Prices cached before the login finished are pushed now that the game has its
                    // login; an empty cache sends nothing.
                    syncGoogleProductInfo();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "用户：" + msg + "登录失败 code:" + code);
                // A failed login is not retried here; the game is reloaded and the loading view
                // shown again.
                reload();
            }
        };

        HkGameSdk.getInstance().addCallback(new IhkListener() {
            @Override
            public void accountBind(int code, String account) {
                // Any code other than the fail code counts as a bind, and a null account becomes
                // an empty string so the game always receives text.
                if (code == IhkListener.CODE_ACCOUNT_BIND_FAIL) {
                    Log.d(TAG, "SDK FB 绑定失败");
                } else{
                    Log.d(TAG, "绑定成功");
                    if(account==null) account="";
                    bindSuccess(account);
                }
            }

            @Override
            public void googleproductInfo(int code, List<GoogleProductInfo> list) {
                if (code == IhkListener.RESPONSECODE_SUCCESS) {
                    if(list == null || list.isEmpty()) {
                        Log.d(TAG, "SDK googleproductInfo 返回数据为空");
                        return;
                    }
                    try{
                        JSONObject inf = new JSONObject();
                        for (int i = 0; i < list.size(); i++) {
                            GoogleProductInfo googleInfo = list.get(i);
                            // Products with an empty price are skipped: for p1 priced "$0.99" and
                            // p2 priced "", only p1 is cached. The same inf object is reused for
                            // each product, but toString runs inside the loop, so each cache entry
                            // is a snapshot of that product's fields alone.
                            if (googleInfo.getPrice().isEmpty()) continue;
                            inf.put("price", googleInfo.getPrice());
                            inf.put("price_micros", googleInfo.getPrice_amount_micros());
                            inf.put("price_code", googleInfo.getPrice_currency_code());

                            googleProInfo.put(googleInfo.getProductId(), inf.toString());
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                    // The whole cache is pushed, not just this reply, so entries from earlier
                    // queries are sent again too.
                    syncGoogleProductInfo();
                }else {
                    Log.d(TAG, "SDK googleproductInfo 获取产品失败");
                }
            }

            @Override
            public void googleConnection(int code, String msg) {
                if (code == IhkListener.RESPONSECODE_SUCCESS) {
                    Log.d(TAG, "SDK googleConnection 成功");
                    googleConnected = true;
                }
                else {
                    Log.d(TAG, "SDK googleConnection 失败");
                    googleConnected = false;
                }
            }
        });

        // Logout from the SDK UI is routed through logout, which reloads the game so a new login
        // can start.
        // 注册退出回调
        HkGameSdk.getInstance().setLogoutCallback(new HkCallBack() {
            @Override
            public void onSuccess(String msg) {

                // 退出账户
                logout();
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "退出账户失败");
            }
        });

        // 初始化SDK
        HkGameSdk.getInstance().init(main, new HkCallBack() {
            @Override
            public void onSuccess(String s) {
                hasInit = true;
                if (waitForLogin) {
                    // login runs before waitForLogin is cleared; hasInit is already true, so it
                    // calls the SDK rather than parking the request again.
                    login();
                    waitForLogin = false;
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // Nothing here retries init, so later calls keep returning early and a parked
                // login stays parked.
                hasInit = false;
                Log.d(TAG, "SDK接口初始化失败");
            }
        });

    }

    //查询谷歌产品信息
    @Override
    public void getGoogleProductInfo(String infoStr){
        // infoStr is a JSON array of product ids, e.g. ["p1","p2"] queries both, and the answer
        // arrives later through googleproductInfo. A null or empty string re-sends the cache
        // instead. If parsing fails partway, the ids read before the error are still queried.
        if (!googleConnected){
            return;
        }
        List<String> proList=new LinkedList<>();
        if(infoStr!=null&&!infoStr.isEmpty()){
            try {
                JSONArray proArray=new JSONArray(infoStr);
                if(proArray.length()>0){
                    for (int i=0;i<proArray.length();i++){
                        proList.add(proArray.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty array, or input that yields no ids, sends no query.
            if(proList.size()<=0){
                return;
            }
            HkGameSdk.getInstance().queryGoogleProduct(proList);
        }else{
            //如果谷歌商品信息已获取，则推送本地缓存信息
            this.syncGoogleProductInfo();
        }
    }

    //打开隐私协议界面
    @Override
    public void gotoPrivacyPolicy(String infoStr){
        // infoStr is not used; an exception from the SDK call is logged and swallowed.
        try{
            MainActivity main = Global.main;
            HkGameSdk.getInstance().loadPrivacyPolicy(main);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the cache as one JSON object keyed by product id. Each value is itself a JSON string,
     * so the receiver must parse every value a second time.
     */
    public void syncGoogleProductInfo(){
        if (!hasInit) {
            Log.d(TAG, "SDK接口未初始化就尝试推送google产品信息");
            return;
        }
        // Held back while a login is pending; the login success path pushes the cache later.
        if (waitForLogin) {
            return;
        }
        if(this.googleProInfo.isEmpty()){
            return;
        }

        try {
            JSONObject json = new JSONObject(googleProInfo);
            String proInfoStr = json.toString();
            // The push only happens when Global.nativeAndroid is set; otherwise the cache waits
            // for the next call.
            if (Global.nativeAndroid != null) {
                API.call("googleProductInfo", proInfoStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void bindSuccess(String account) {
        if (!hasInit) {
            Log.d(TAG, "SDK接口未初始化就尝试推送google绑定信息");
            return;
        }
        // Forwards the bound account name to the game; before init it is dropped, not queued.
        API.call("bindSuccess", account);
    }

    @Override
    public void reportRole(String param) {
        final MainActivity main = Global.main;
        if (!hasInit) {
            Log.d(TAG, "SDK接口未初始化就尝试上报角色信息");
            return;
        }
        try {
            // Missing keys do not fail the report: optInt and optLong give 0 and optString gives
            // an empty string. action selects the report type.
            JSONObject rst = new JSONObject(param);
            RoleParams rp = new RoleParams();
            // 上报类型
            rp.setReportId(rst.optInt("action"));
            // 角色id
            rp.setRoleId(rst.optString("role_id"));
            // 角色名字
            rp.setRoleName(rst.optString("role_name"));
            // 角色等级
            rp.setRoleLevel(rst.optString("role_level"));
            // 角色创建时间
            rp.setRoleCreateTime(rst.optLong("role_create_time"));
            // VIP等级
            rp.setRoleVipLevel(rst.optString("vip_level"));
            // 公会名称
            rp.setRoleUnionName(rst.optString("party_name"));
            // 余额元宝
            rp.setRoleBalance(rst.optInt("balance"));
            // 区服ID
            rp.setServerId(rst.optString("server_id"));
            // 区服名称
            rp.setServerName(rst.optString("server_name"));
            // 额外信息
            rp.setExtraInfo(rst.optString("extra_info"));
            HkGameSdk.getInstance().reportData(main, rp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reload() {
        // Used after a failed login and after logout: the game reloads first, then the loading
        // view is shown.
        API.call("reload", "null");
        showLoading();
    }

    @Override
    public void setExitInfo(String param) {
        try {
            // If param does not parse, exitInfo keeps its previous value, because the assignment
            // never happens.
            exitInfo = new JSONObject(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadSetting(String param) {
        final MainActivity main = Global.main;
        if (!hasInit) {
            Log.d(TAG, "SDK接口未初始化就尝试设置信息");
            return;
        }
        try {
            // Same RoleParams mapping as reportRole except that no report type is set.
            JSONObject rst = new JSONObject(param);
            RoleParams rp = new RoleParams();
            // 角色id
            rp.setRoleId(rst.optString("role_id"));
            // 角色名字
            rp.setRoleName(rst.optString("role_name"));
            // 角色等级
            rp.setRoleLevel(rst.optString("role_level"));
            // 角色创建时间
            rp.setRoleCreateTime(rst.optLong("role_create_time"));
            // VIP等级
            rp.setRoleVipLevel(rst.optString("vip_level"));
            // 公会名称
            rp.setRoleUnionName(rst.optString("party_name"));
            // 余额元宝
            rp.setRoleBalance(rst.optInt("balance"));
            // 区服ID
            rp.setServerId(rst.optString("server_id"));
            // 区服名称
            rp.setServerName(rst.optString("server_name"));
            // 额外信息
            rp.setExtraInfo(rst.optString("extra_info"));
            HkGameSdk.getInstance().loadSetting(main, rp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login() {
        final MainActivity main = Global.main;
        // Before init the request is parked rather than lost; init's success callback calls login
        // again.
        if (!hasInit) {
            Log.d(TAG, "SDK接口未初始化就尝试登录");
            waitForLogin = true;
            return;
        }
        HkGameSdk.getInstance().login(main, loginCallback);
    }

    public void loginSuccess(JSONObject res) {
        API.call("loginSuccess", res.toString());
    }

    @Override
    public void logout() {
        // Reached from the SDK logout callback, and ends in reload through logoutSuccess.
        Log.e(TAG, "退出账户成功");
        logoutSuccess();
    }

    // @sdk 退出账号成功
    public void logoutSuccess() {
        reload();
    }

    @Override
    public void charge(String param) {
        final MainActivity main = Global.main;
        if (!hasInit) {
            Log.d(TAG, "SDK接口未初始化就尝试充值");
            return;
        }
        try {
            // Keys differ from the role methods: role_uid and vip_lv here, role_id and vip_level
            // there. real_pay_money is read with optInt, so a missing value becomes 0 and 9.99
            // becomes 9.
            JSONObject rst = new JSONObject(param);
            PayParams pp = new PayParams();

            // 商品id
            pp.setProductID(rst.optString("product_id"));
            // 商品名字
            pp.setProductName(rst.optString("product_name"));
            // 角色ID
            pp.setRoleID(rst.optString("role_uid"));
            // 角色名字
            pp.setRoleName(rst.optString("role_name"));
            // 角色等级
            pp.setRoleLevel(rst.optString("role_level"));
            // VIP等级
            pp.setVip(rst.optString("vip_lv"));
            // 区服ID
            pp.setServerID(rst.optString("server_id"));
            // 区服名称
            pp.setServerName(rst.optString("server_name"));
            // 商品金额
            pp.setMoney(rst.optInt("real_pay_money"));
            // 拓展字段
            pp.setExtension(rst.optString("extra_data"));

            // The pay callback only logs; no purchase result is sent to the game from here.
            HkGameSdk.getInstance().pay(main, pp, new HkCallBack() {
                @Override
                public void onSuccess(String s) {
                    Log.d(TAG, "充值接口调用成功");
                }

                @Override
                public void onFailure(int i, String s) {
                    Log.d(TAG, "充值接口调用失败 code:" + i + "msg:" + s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exit() {
        // Before init or while a login is pending, the local dialog is shown; otherwise the game
        // is asked to handle the exit through sdkExitCall.
        if (!hasInit) {
            this.exitShowDialog();
            return;
        }
        // 仍然在等待登录的状态
        if (waitForLogin) {
            this.exitShowDialog();
            return;
        }

        API.call("sdkExitCall", "null");
    }

    @Override
    public void exitShowDialog() {
        // Defaults apply when exitInfo was never set. The four keys are copied in order, and a
        // missing key stops the copy: with title and content present but ok missing, title and
        // content come from exitInfo while ok and no keep their defaults.
        String title = "";
        String content = "Are you sure to quit the game?";
        String ok = "NO";
        String no = "YES";
        try{
            if(exitInfo!=null){
                title = exitInfo.getString("title");
                content = exitInfo.getString("content");
                ok = exitInfo.getString("ok");
                no = exitInfo.getString("no");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(Global.main,R.style.dialogstyle);
        builder.setTitle(title);
        builder.setMessage(content);
        // The positive button only closes the dialog; the negative one closes it and exits. With
        // the defaults, the positive button reads NO and the negative one reads YES.
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                doExit();
            }
        });

        builder.show();
    }

    @Override
    public void doExit() {
        // onExitGame reaches the game only after init.
        if (hasInit) {
            API.call("onExitGame", "null");
        }
        // Runs on a new background thread: it waits 300 ms, lets the native player exit if one is
        // set, finishes the activity from this thread, then ends the process with System.exit(0).
        final Runnable sureExitGame = new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (Global.nativeAndroid != null) {
                    Global.nativeAndroid.exitGame();
                }

                Global.main.finish();
                System.exit(0);
            }

        };
        Thread exitThread = new Thread(sureExitGame);
        exitThread.start();
    }

    // @sdk 埋点回传接口
    @Override
    public void record(String info) {
        try {
            // Expects type and a numeric content, e.g. {"type":"level_up","content":5} sends
            // eventName("level_up", 5.0). A missing key or non-numeric content is logged and no
            // event is sent.
            JSONObject param = new JSONObject(info);
            String type = param.getString("type");
            Double value = param.getDouble("content");
            HkGameSdk.getInstance().eventName(type, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void facebookShare(String info) {
        MainActivity main = Global.main;
        try {
            // info is not used; the SDK receives only the activity.
            HkGameSdk.getInstance().facebookShareWithBitmap(main);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAIHelp(String param) {
        if (!hasInit) {
            Log.d(TAG, "SDK接口未初始化就尝试充值");
            return;
        }
        try {
            // Same RoleParams mapping as loadSetting, handed to the SDK's showCS.
            JSONObject rst = new JSONObject(param);
            RoleParams rp = new RoleParams();

            // 角色id
            rp.setRoleId(rst.optString("role_id"));
            // 角色名字
            rp.setRoleName(rst.optString("role_name"));
            // 角色等级
            rp.setRoleLevel(rst.optString("role_level"));
            // 角色创建时间
            rp.setRoleCreateTime(rst.optLong("role_create_time"));
            // VIP等级
            rp.setRoleVipLevel(rst.optString("vip_level"));
            // 公会名称
            rp.setRoleUnionName(rst.optString("party_name"));
            // 余额元宝
            rp.setRoleBalance(rst.optInt("balance"));
            // 区服ID
            rp.setServerId(rst.optString("server_id"));
            // 区服名称
            rp.setServerName(rst.optString("server_name"));
            // 额外信息
            rp.setExtraInfo(rst.optString("extra_info"));

            HkGameSdk.getInstance().showCS(rp);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 资源地址参数：JSON数据
    @Override
    public void preloadGameRes(String params) {
        if (!hasInit) {
            Log.d(TAG, "SDK接口未初始化就尝试充值");
            return;
        }

        try {
            // All three keys are required: getString and getInt throw on a missing key, so nothing
            // is preloaded unless zipUrl, byteSize and app_res_url are all present. Results come
            // back through loadResSucc and loadResFail.
            JSONObject rst = new JSONObject(params);
            String zip = rst.getString("zipUrl");
            int size = rst.getInt("byteSize");
            String appUrl = rst.getString("app_res_url");
            EgretPlayer.preloadGame(zip, size, appUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadResSucc() {
        Log.d(TAG, "loadResSucc 预加载资源已完成");
    }

    @Override
    public void loadResFail(int code) {
        Log.d(TAG, "loadResFail 预加载资源失败 code:" + code);
    }

    /**
     * Left empty: back presses, configuration changes, new intents and permission results are not
     * forwarded to the SDK.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainActivity main = Global.main;
        // The SDK receives the result after the base class has handled it.
        HkGameSdk.getInstance().onActivityResult(main, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        MainActivity main = Global.main;
        // The SDK always gets null as its saved state, since this hook has no Bundle to pass.
        HkGameSdk.getInstance().onCreate(main, null);
    }

    @Override
    public void onStart() {
        // Like the other lifecycle hooks, this runs the base class first, then the matching SDK
        // call with Global.main.
        super.onStart();
        MainActivity main = Global.main;
        HkGameSdk.getInstance().onStart(main);
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity main = Global.main;
        HkGameSdk.getInstance().onPause(main);
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity main = Global.main;
        HkGameSdk.getInstance().onResume(main);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainActivity main = Global.main;
        HkGameSdk.getInstance().onStop(main);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivity main = Global.main;
        HkGameSdk.getInstance().onDestroy(main);

    }

    @Override
    public void onRestart() {
        super.onRestart();
        MainActivity main = Global.main;
        HkGameSdk.getInstance().onRestart(main);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

}
