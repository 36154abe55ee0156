/*
 * Runs SDK start-up as a chain of asynchronous steps. fetchDetail shows a loading dialog and
 * requests the server config, applyDetailConfig copies it into HkDetailInfo and UrlConfig, and
 * activate registers the device unless the initialised flag is already stored. checkVersion then
 * offers an update, and checkMaintenance either reports success to the game or shows a maintenance
 * notice. Callback classes in this package move the flow from step to step, and failed requests
 * retry after one second through runnables posted on the shared main-thread handler. init must run
 * first, because it stores the game's HkCallBack, which later steps call.
 */
package com.daltara.lib.init;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.config.UrlConfig;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.analytics.EventReporter;
import com.daltara.lib.billing.BillingManager;
import com.daltara.lib.channel.LoginFacade;
import com.daltara.lib.net.HttpClient;
import com.daltara.lib.net.params.RequestParams;
import com.daltara.lib.ui.dialog.LoadingDialog;
import com.daltara.lib.ui.dialog.NoticesDialog;
import com.daltara.lib.ui.dialog.UpdateDialog;
import com.daltara.lib.utils.device.DeviceUtil;
import com.daltara.lib.utils.prefs.HkSettings;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InitManager {
    private static InitManager instance;
    /**
     * Set by init and read by the callback classes; steps may reach it only after init has set it.
     */
    HkCallBack callback;
    /**
     * Loading dialog created on the first fetchDetail and reused across retries; checkVersion
     * cancels it and clears the reference.
     */
    private LoadingDialog dialog;
    // Set once the rating dialog is scheduled, so activation retries schedule no second one.
    private boolean ratingPosted;
    /**
     * Holds the retries, the delayed runnables and the rating timer; cancelPending clears all of
     * them at once.
     */
    static Handler mainHandler = new MainHandler(Looper.getMainLooper());

    /**
     * Builds the singleton under the class lock so two threads cannot both construct one;
     * getInstance calls it only when instance is null.
     */
    private static InitManager createInstance() {
        //保证异步处理安全操作
        synchronized (InitManager.class) {
            if (instance == null) {
                instance = new InitManager();
            }
        }
        return instance;
    }

    /**
     * Success is reported directly unless MTN_SWITCH is "1" and MTN_TIME is non-empty; for
     * example, switch "1" with hold "" still succeeds. Otherwise the notice dialog's
     * InitSuccessCallback reports success.
     */
    final void checkMaintenance(Activity activity) {
        String mntSwitch = HkDetailInfo.MTN_SWITCH;
        String holdTime = HkDetailInfo.MTN_TIME;

        if (!mntSwitch.equals("1") || holdTime == null || holdTime.equals("")) {
            callback.onSuccess("初始化成功");
        } else {
            NoticesDialog maintainDialog = new NoticesDialog(activity, new InitSuccessCallback(this));
            maintainDialog.show();
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops everything posted on the handler, including a pending
     * rating dialog, not only the retries.
     */
    public void cancelPending() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public static InitManager getInstance() {
        if (instance == null)
            instance = createInstance();
        return instance;
    }
    /**
     * The loading dialog is closed only while the Activity is alive; otherwise the reference is
     * kept.
     */
    private void checkVersion(Activity activity){
        if (dialog != null && activity != null && !activity.isFinishing()) {
            dialog.cancel();
            dialog = null;
        }

        // getVersionCode returns a string, and Integer.parseInt below throws if it is not numeric.
        String current = DeviceUtil.getVersionCode();
        // No update is asked for when UPDATE_VERSION is 0 or not above this version, for example a
        // current version of 12 against a server 10.
        if (HkDetailInfo.UPDATE_VERSION == 0 || Integer.parseInt(current) >= HkDetailInfo.UPDATE_VERSION) {
            checkMaintenance(activity);
        } else {
            UpdateDialog updateDialog = new UpdateDialog(activity, new InitDialogCallback(this, activity));
            updateDialog.show();
        }
    }

    /**
     * Resets ratingPosted so that a new init may schedule the rating dialog again, sets up billing
     * and login, then starts the chain with fetchDetail.
     */
    public void init(Activity activity, HkCallBack callBack) {
        this.callback = callBack;
        this.ratingPosted = false;
        BillingManager.getInstance().init(activity);
        LoginFacade.getInstance().init(activity);
        fetchDetail(activity);
    }

    /**
     * A null or finishing Activity gets no dialog, but the request is still sent; on a retry the
     * existing dialog is shown again only if it was hidden.
     */
    final void fetchDetail(Activity activity) {
        if (dialog == null && activity != null && !activity.isFinishing()) {
            dialog = new LoadingDialog(activity);
        }

        if (dialog != null && activity != null && !dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }

        // The same map goes to DetailResponseCallback and is later reused as the activation body,
        // so both requests carry identical parameters, including the creqtime taken here.
        Map map = RequestParams.buildRequestParams(activity);
        HttpClient.get(UrlConfig.detail, map, new DetailResponseCallback(this, activity, map));
    }

    /**
     * Copies each section of result that is present into static fields; absent sections keep their
     * earlier values, and a missing result object returns with no change. getJSONObject and
     * getString throw JSONException on a wrong type, which stops the remaining sections.
     */
    void applyDetailConfig(Activity activity, JSONObject detail) throws JSONException {
        JSONObject obj = detail.optJSONObject("result");
        if (obj == null) return;

        if (obj.has("share")) {
            if (obj.getJSONObject("share").has("img")) {
                HkDetailInfo.SHARE_LOGO = obj.getJSONObject("share").getString("img");
            }
            HkDetailInfo.SHARE_TYPE = obj.getJSONObject("share").optString("type");
            HkDetailInfo.SHARE_URL = obj.getJSONObject("share").optString("url");
        }
        if (obj.has("aihelp")) {
            if (obj.getJSONObject("aihelp").has("sectionid")) {
                HkDetailInfo.AIHELP_SECTIONID = obj.getJSONObject("aihelp").getString("sectionid");
            }
        }
        if (obj.has("adjust")) {
            JSONObject adjustConfig = obj.getJSONObject("adjust");
            if (adjustConfig.has("event")) {
                HkDetailInfo.ADJUST_EVEN = adjustConfig.getJSONObject("event");
            }
            if (adjustConfig.has("currency")) {
                HkDetailInfo.ADJUST_CURRENCY = obj.getJSONObject("adjust").getString("currency");
            }
        }

        if (obj.has("rating")) {
            JSONObject ratingConfig = obj.getJSONObject("rating");
            if (ratingConfig.has("pop")){
                HkDetailInfo.RATING_POP = ratingConfig.getInt("pop");
            }
            if (ratingConfig.has("time")) {
                HkDetailInfo.RATING_TIME = ratingConfig.getInt("time");
            }
            if (ratingConfig.has("bgurl")) {
                HkDetailInfo.RATING_BGURL = ratingConfig.getString("bgurl");
            }
            if (ratingConfig.has("titurl")) {
                HkDetailInfo.RATING_TITURL = ratingConfig.getString("titurl");
            }
            if (ratingConfig.has("btnurl")) {
                HkDetailInfo.RATING_BTNURL = ratingConfig.getString("btnurl");
            }
            if (ratingConfig.has("storeurl")) {
                HkDetailInfo.RATING_STOREURL = ratingConfig.getString("storeurl");
            }
            if (ratingConfig.has("lefturl")) {
                HkDetailInfo.LEFTURL = ratingConfig.getString("lefturl");
            }
            if (ratingConfig.has("righturl")) {
                HkDetailInfo.RIGHTURL = ratingConfig.getString("righturl");
            }
        }

        if (obj.has("facebook")){
            JSONObject facebook = obj.getJSONObject("facebook");
            if(facebook.has("fansurl")){
                HkDetailInfo.FB_URL = facebook.getString("fansurl");
            }
            if(facebook.has("bind"))
            {
                HkDetailInfo.FACEBOOK_BIND = facebook.optInt("bind");
            }
        }

        // Empty domain entries keep the current URL, and only the sdk domain is also saved through
        // HkSettings. UrlConfig.updata runs whenever a domain object exists, even when all three
        // entries are empty.
        if (obj.has("domain")) {
            JSONObject domain = obj.getJSONObject("domain");
            String sdkDomain = domain.optString("sdk");
            String reportDomain = domain.optString("report");
            String payDomain = domain.optString("pay");

            if (sdkDomain != null && !sdkDomain.equals("")) {
                UrlConfig.SDK_URL = sdkDomain;
                HkSettings.setSdkUrl(activity, UrlConfig.SDK_URL);
            }
            if (reportDomain != null && !reportDomain.equals("")) {
                UrlConfig.REPORT_URL = reportDomain;
            }
            if (payDomain != null && !payDomain.equals("")) {
                UrlConfig.PAY_URL = domain.optString("pay");
            }
            UrlConfig.updata();
        }

        // goodsids is passed to the billing query as the raw string.
        if (obj.has("goodsids")) {
            String goodsIds = obj.optString("goodsids");
            BillingManager.getInstance().queryProductDetails(goodsIds);
        }

        if(obj.has("mtn")){
            JSONObject mtn = obj.getJSONObject("mtn");
            HkDetailInfo.MTN_TIME = mtn.optString("hold");
            HkDetailInfo.MTN_NOTICE = mtn.optString("notice");
            HkDetailInfo.MTN_SWITCH = mtn.optString("switch");
        }

        if (obj.has("google")){
            JSONObject jsonObject = obj.optJSONObject("google");
            HkDetailInfo.PP_URl = jsonObject.optString("privacy");
            if(jsonObject.has("bind"))
            {
                HkDetailInfo.GOOGLE_BIND = jsonObject.optInt("bind");
            }
        }

        if(obj.has("splash_bg")){
            HkDetailInfo.SPLASH_BG = obj.optString("splash_bg");
        }

        // optString returns "" when csturl is missing, so the customer-service URL is replaced
        // only by a non-empty value.
        String cstURL = obj.optString("csturl");
        if(!cstURL.equals(""))
        {
            UrlConfig.CUSTOMERSERVICE = cstURL;
        }

        String h5entry = obj.optString("h5entry");
        // gameUrl is overwritten on every applied detail, with "" when h5entry is absent.
        GameCore.gameUrl = h5entry;

        // A version of "15" sets UPDATE_VERSION to 15, which checkVersion compares with the app's
        // version code.
        JSONObject jsonObject = obj.optJSONObject("upgrade");
        if(jsonObject != null && !jsonObject.toString().equals("")){
            HkDetailInfo.UPDATE_CODE = jsonObject.optInt("type");
            HkDetailInfo.UPDATE_URL = jsonObject.optString("url");
            HkDetailInfo.UPDATE_MSG = jsonObject.optString("notice");
            String updateVersion = jsonObject.optString("version");
            if(updateVersion != null && !updateVersion.equals(""))
            {
                HkDetailInfo.UPDATE_VERSION = Integer.parseInt(updateVersion);
            }
        }

    }


    /**
     * Without the stored initialised flag, the activation POST is sent and InitResponseCallback
     * takes over. With the flag, the flow goes straight to the version check and logs ad_sdkact.
     * In both cases the rating timer may be armed below.
     */
    final void activate(Activity activity, Map<String, String> params) {
        if (HkSettings.isInitialized(activity) == false) {
            HttpClient.post(UrlConfig.active, params, false, new InitResponseCallback(this, activity, params));
        } else {
            GameCore.hasinit = true;
            checkVersion(activity);
            EventReporter.reportEvent("ad_sdkact", 0);
        }
        if(HkDetailInfo.RATING_POP == 1 && !HkSettings.isRated(activity) && !ratingPosted){
            // rating
            ratingPosted = true;
            // The delay is RATING_TIME minutes in milliseconds; for example, RATING_TIME 3 gives
            // 1000 * 60 * 3 = 180000.
            mainHandler.postDelayed(new RatingDialogRunnable(this, activity), 1000 * 60 * HkDetailInfo.RATING_TIME);
        }
    }

    /**
     * Both delayed helpers wait a fixed one second on the main-thread handler and repeat for as
     * long as the request keeps failing.
     */
    public void fetchDetailDelayed(Activity activity) {
        mainHandler.postDelayed(new DetailFetchRunnable(this, activity), 1000);
    }

    void activateDelayed(Activity activity, Map<String, String> params) {
        mainHandler.postDelayed(new ActivateRunnable(this, activity, params), 1000);
    }

    /**
     * On code 200 the initialised flag is stored, so later launches skip activation.
     * ad_sdkact_only is logged through EventReporter's once-only path, along with ad_sdkact. Other
     * codes report the failure and restart from fetchDetail, so the config is fetched again.
     */
    void applyActivateReply(Activity activity, String text) throws JSONException {
        JSONObject root = new JSONObject(text);
        // getInt throws when code is absent; InitResponseCallback catches that and retries
        // activation.
        int code = root.getInt("code");

        if (code == 200) {
            GameCore.hasinit = true;
            HkSettings.setInitialized(activity, true);
            checkVersion(activity);
            EventReporter.reportEvent("ad_sdkact_only", 0);
            EventReporter.reportEvent("ad_sdkact", 0);
        } else {
            String msg = root.optString("msg");
            callback.onFailure(code, msg);
            mainHandler.postDelayed(new RetryFetchRunnable(this, activity), 1000);
        }
    }
}
