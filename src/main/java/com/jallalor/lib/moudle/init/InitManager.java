/*
 * Runs the SDK start-up sequence and reports the result to the game's HkCallBack. initConfig
 * stores the callback, sets up the pay and login managers and asks for permissions, then doInit
 * fetches the server config (handlejson copies it into static HkDetailInfo fields) and doActive
 * either sends a one-time activation request or, if activation was recorded before, reports
 * success at once. Network failures and non-200 activation replies schedule retries one second
 * later with no limit, so the callback can receive several onFailure calls before onSuccess. The
 * retry Handlers are created without a Looper argument, so these calls must run on a thread that
 * has one, normally the main thread.
 */
package com.jallalor.lib.moudle.init;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.jallalor.lib.api.HkCallBack;
import com.jallalor.lib.bean.HkDetailInfo;
import com.jallalor.lib.bean.HkExceptionCode;
import com.jallalor.lib.config.UrlConfig;
import com.jallalor.lib.core.GameCore;
import com.jallalor.lib.http.HttpRequestUtil;
import com.jallalor.lib.http.param.ParamHelper;
import com.jallalor.lib.moudle.adjust.AdjustReportUtils;
import com.jallalor.lib.moudle.login.manager.LoginManager;
import com.jallalor.lib.moudle.pay.PayManager;
import com.jallalor.lib.permissions.HkPermissions;
import com.jallalor.lib.permissions.OnPermission;
import com.jallalor.lib.permissions.Permission;
import com.jallalor.lib.ui.dialog.HkEvaluationDialog;
import com.jallalor.lib.utils.Base64;
import com.jallalor.lib.utils.FileUtils;
import com.jallalor.lib.utils.Logger;
import com.jallalor.lib.utils.PermissionUtil;
import com.jallalor.lib.utils.prefs.LoginDataConfig;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InitManager {

    /**
     * Lazily created shared instance. getInstance checks it without a lock, and create checks it
     * again under the class lock, so only one instance is stored.
     */
    private static InitManager sdkInstance;

    /**
     * Set by initConfig and used by every later step. initConfig must run before anything that
     * calls the callback.
     */
    private HkCallBack mCallBack;

    // Set once the rating popup is scheduled, so activation retries schedule no second one.
    private boolean mRatingPosted;

    private static InitManager create() {
        synchronized (InitManager.class) {
            if (sdkInstance == null) {
                sdkInstance = new InitManager();

            }
        }
        return sdkInstance;
    }

    public static InitManager getInstance() {
        if (sdkInstance == null) {
            sdkInstance = create();
        }
        return sdkInstance;
    }

    /**
     * Resetting mRatingPosted here lets each initConfig schedule at most one rating popup.
     */
    public void initConfig(final Activity activity, HkCallBack callback) {
        this.mCallBack = callback;
        this.mRatingPosted = false;
        PayManager.getInstance().init(activity);
        LoginManager.getInstance().init(activity);
        requestPermission(activity);
    }

    private void requestPermission(final Activity activity) {
        //6.0以上，未获取权限
        if (PermissionUtil.isOverMarshmallow()) {
            // If either group is missing, both are requested together. With no request needed, or
            // below Marshmallow, start-up goes straight on.
            if (!HkPermissions.isHasPermission(activity, Permission.Group.PHONE_STATE) | !HkPermissions.isHasPermission(activity, Permission.Group.STORAGE)) {
                // A full grant and a denial both continue start-up, so permissions never block
                // init. A partial grant reported through hasPermission with isAll false continues
                // nothing from this callback.
                HkPermissions.with(activity).permission(Permission.Group.PHONE_STATE, Permission.Group.STORAGE).request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            jpushrequestPermission(activity);
                            doInit(activity);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        jpushrequestPermission(activity);
                        doInit(activity);
                    }
                });
            } else {
                jpushrequestPermission(activity);
                doInit(activity);
            }
        } else {
            jpushrequestPermission(activity);
            doInit(activity);
        }
    }

    private void jpushrequestPermission(Activity activity) {
    }


    /**
     * Fetches the detail config with a GET. The parameter map is built once here and passed to
     * every activation retry, so those retries resend the same creqtime; a new doInit builds a new
     * map.
     */
    private void doInit(final Activity activity) {
        final Map<String, String> param = ParamHelper.mapParam(activity);
        HttpRequestUtil.okGetRequest(UrlConfig.detail, param, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body skips parsing and goes straight to activation, so HkDetailInfo
                // keeps its earlier values.
                if (result != null && !result.equals("")) {
                    Logger.d("====init====" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // A non-200 code shows the message and reports it to the callback; activation
                    // is not attempted.
                    if (code == 200) {
                        handlejson(jsonObject);
                        doActive(activity, param);
                    } else {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        mCallBack.onFailure(code, msg);
                    }
                } else {
                    doActive(activity, param);
                }
            }

            @Override
            public void requestFailure(String request, IOException e) {
                // A transport failure or no connection reruns the whole fetch after one second,
                // with no onFailure call and no retry limit.
                init(activity);
            }

            @Override
            public void requestNoConnect(String msg, String data) {
                init(activity);
            }
        });
    }

    /**
     * Every section of "result" is optional; a missing key leaves the matching static field
     * unchanged. "result" itself must exist, or a JSONException is thrown to the caller.
     */
    private void handlejson(JSONObject jsonObject) throws JSONException {
        JSONObject result_json = jsonObject.getJSONObject("result");
        if (result_json.has("share")) {
            if (result_json.getJSONObject("share").has("img")) {
                HkDetailInfo.SHARE_LOGO = result_json.getJSONObject("share").getString("img");
            }
        }
        if (result_json.has("aihelp")) {
            if (result_json.getJSONObject("aihelp").has("sectionid")) {
                HkDetailInfo.AIHELP_SECTIONID = result_json.getJSONObject("aihelp").getString("sectionid");
            }
        }
        // Supplies the event-key-to-token map and the currency that AdjustReportUtils reads.
        if (result_json.has("adjust")) {
            JSONObject adjust = result_json.getJSONObject("adjust");
            if (adjust.has("event")) {
                HkDetailInfo.ADJUST_EVEN = adjust.getJSONObject("event");
            }
            if (adjust.has("currency")) {
                HkDetailInfo.ADJUST_CURRENCY = result_json.getJSONObject("adjust").getString("currency");
            }

        }

        // Values read by the rating popup scheduling in doActive and by HkEvaluationDialog.
        if (result_json.has("rating")) {
            JSONObject rating = result_json.getJSONObject("rating");
            if (rating.has("pop")) {
                HkDetailInfo.RATING_POP = rating.getInt("pop");
            }
            if (rating.has("time")) {
                HkDetailInfo.RATING_TIME = rating.getInt("time");
            }
            if (rating.has("bgurl")) {
                HkDetailInfo.RATING_BGURL = rating.getString("bgurl");
            }
            if (rating.has("titurl")) {
                HkDetailInfo.RATING_TITURL = rating.getString("titurl");
            }
            if (rating.has("btnurl")) {
                HkDetailInfo.RATING_BTNURL = rating.getString("btnurl");
            }
            if (rating.has("storeurl")) {
                HkDetailInfo.RATING_STOREURL = rating.getString("storeurl");
            }

        }
        if (result_json.has("facebook")) {
            // Unlike the other sections, optJSONObject is used, so a "facebook" value that is not
            // an object is ignored rather than throwing.
            JSONObject facebook = result_json.optJSONObject("facebook");
            if (facebook != null && facebook.has("fansurl")) {
                HkDetailInfo.FB_URL = facebook.getString("fansurl");
            }


        }

    }

    /**
     * Activation runs once per install: a stored preference or the marker file on external storage
     * shows it already happened.
     */
    private void doActive(final Activity activity, final Map<String, String> param) {
        // The marker file is checked only when the preference is false. This covers the case where
        // preferences are cleared but the file written by handerInit remains.
        boolean init = LoginDataConfig.getHkInit(activity);
        if (!init) {
            init = FileUtils.isFileOnSD(FileUtils.INIT_PATH);
        }
        if (!init) {
            HttpRequestUtil.okPostJsonRequest(UrlConfig.active, param, false, new HttpRequestUtil.DataCallBack() {
                @Override
                public void requestSuccess(String result) throws Exception {
                    Logger.d("init返回" + result);
                    if (result != null && !result.equals("")) {
                        try {
                            // A malformed reply makes handerInit throw, and activation is retried
                            // after one second without an onFailure call.
                            handerInit(activity, result);
                        } catch (Exception e) {
                            active(activity, param);
                        }

                    } else {
                        mCallBack.onFailure(HkExceptionCode.resultNullCode, "");
                        active(activity, param);
                    }
                }

                @Override
                public void requestFailure(String request, IOException e) {
                    mCallBack.onFailure(HkExceptionCode.requestFailureCode, request);
                    active(activity, param);
                }

                @Override
                public void requestNoConnect(String msg, String data) {
                    mCallBack.onFailure(HkExceptionCode.requestNoConnectCode, msg);
                    active(activity, param);
                }
            });
        } else {
            // Already activated: success is reported without a request, and only ad_sdkact is
            // sent; ad_sdkact_only is sent only on a first activation in handerInit.
            GameCore.hasinit = true;
            mCallBack.onSuccess("初始化成功");
            AdjustReportUtils.reportAdjustEvent("ad_sdkact", 0);
        }
        // Runs after each doActive call, including retries; mRatingPosted keeps it to one rating
        // popup per initConfig.
        if (HkDetailInfo.RATING_POP == 1 && !mRatingPosted) {
            // This block runs as soon as the activation request is started, not after its reply.
            // It runs again on every retry, which is why mRatingPosted is checked. The stored
            // HK_RATING flag stops the popup from being scheduled.
            boolean hk_rating = LoginDataConfig.getHK_RATING(activity);
            if (!hk_rating) {
                mRatingPosted = true;
                // The delay is RATING_TIME minutes: for example, time 3 gives 3 * 1000 * 60 =
                // 180000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delay can outlast the activity, so the dialog is shown only if the
                        // activity is still alive.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            HkEvaluationDialog hkEvaluationDialog = new HkEvaluationDialog(activity);
                            hkEvaluationDialog.show();
                        }
                    }
                }, HkDetailInfo.RATING_TIME * 1000 * 60);
            }

        }
    }


    /**
     * Reruns the detail fetch after one second. doInit's own failure paths use it to retry.
     */
    public void init(final Activity activity) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doInit(activity);
            }
        }, 1000);

    }

    /**
     * Retries only the activation step after one second, reusing the original parameter map.
     */
    private void active(final Activity activity, final Map<String, String> param) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doActive(activity, param);
            }
        }, 1000);
    }

    /**
     * Handles the activation reply; a JSONException from a bad body propagates to doActive's
     * catch, which retries.
     */
    private void handerInit(final Activity activity, String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        int code = jsonObject.getInt("code");
        String msg = jsonObject.getString("msg");
        // On success the flag is written to both preferences and the external-storage file, so
        // doActive's two checks see it on later launches.
        if (code == 200) {
            GameCore.hasinit = true;
            LoginDataConfig.setHkInit(activity, true);
            mCallBack.onSuccess("初始化成功");
            AdjustReportUtils.reportAdjustEvent("ad_sdkact_only", 0);
            AdjustReportUtils.reportAdjustEvent("ad_sdkact", 0);
            FileUtils.saveDataToSD(FileUtils.INIT_PATH, Base64.encode("true".getBytes()));

        } else {
            // A non-200 reply is reported and then restarts from doInit after one second, so the
            // config is fetched again before the next activation attempt.
            mCallBack.onFailure(code, msg);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doInit(activity);
                }
            }, 1000);
        }
    }

    /**
     * On API 26 and above, creates a notification channel group and a channel that share the
     * package name as their id; the channel is high importance with lights and vibration. Below
     * API 26 it does nothing.
     */
    private void initChannel(Context context) {
        // 1.获取消息管理器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // 2.创建渠道组
                NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(context.getPackageName(), "自定义通知组");
                nm.createNotificationChannelGroup(notificationChannelGroup);

                // 3.创建渠道
                NotificationChannel notificationChannel = new NotificationChannel(context.getPackageName(), "自定义通知", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setGroup(context.getPackageName());
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                nm.createNotificationChannel(notificationChannel);
            }
        }
    }

}
