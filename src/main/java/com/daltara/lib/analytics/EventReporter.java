/*
 * Reports named analytics events to the Facebook app-events logger and to Firebase Analytics.
 * Names ending in _only go through a once-only path: a local preference flag and a FileStore check
 * gate a server query, and EventResultCallback posts the event only when the server's count is
 * zero. Other names go straight to postFacebookEvent. That method logs the value and currency when
 * the value is positive and a currency is known, and otherwise logs the name alone.
 */
package com.daltara.lib.analytics;

import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.config.UrlConfig;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.net.HttpClient;
import com.daltara.lib.net.params.RequestParams;
import com.daltara.lib.utils.Common;
import com.daltara.lib.utils.FileStore;
import com.daltara.lib.utils.Logger;
import com.daltara.lib.utils.prefs.PrefsHelper;

import java.util.Map;

public class EventReporter {
    /**
     * 自定义事件上报。
     * 事件名以 _only 结尾时只处理一次：向服务端查询，服务端未记录过时才上报到 facebook / firebase；
     * 其他事件直接上报。
     * @param eventName 事件名
     * @param eventValue 金额
     */
    public static void report(String eventName, double eventValue){

        if (eventName.endsWith("_only"))
        {
            // The preference flag is set before the server replies, so a later call with the same
            // name is skipped locally even if the query fails or the count is nonzero.
            if (!PrefsHelper.getBoolean(GameCore.mActivity, eventName,false))
            {
                if (!FileStore.hasJsonValue(eventName))
                {
                    Map params = RequestParams.buildRequestParams(GameCore.mActivity);
                    params.put("evtcode",eventName);
                    HttpClient.get(UrlConfig.EVENT, params, new EventResultCallback(eventName, eventValue));
                }
                PrefsHelper.putBoolean(GameCore.mActivity,eventName,true);
            }

        }else
            postFacebookEvent(eventName, eventValue);

    }

    /**
     * Public alias that forwards its arguments unchanged to report; InitManager calls events
     * through this name.
     */
    public static void reportEvent(String eventName, double eventValue) {
        report(eventName, eventValue);
    }


    static void postFacebookEvent(String eventName, double eventValue){
        Logger.d("=====================postFacebookEvent=======" + eventName + eventValue);
        // Both conditions are needed: with eventValue 0, as for ad_sdkact, or with an empty
        // ADJUST_CURRENCY, the event is logged without value or currency.
        if (eventValue > 0 && !HkDetailInfo.ADJUST_CURRENCY.equals("")){
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, HkDetailInfo.ADJUST_CURRENCY);
            logPurchaseEvent(eventName, eventValue);
            Common.logger.logEvent(eventName, eventValue, params);

        }else {
            Common.logger.logEvent(eventName);
            Bundle bundle = new Bundle();
            Common.mFirebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    /**
     * Sends the value to Firebase as a string price beside the configured currency; for example
     * 4.99 is sent as "4.99".
     */
    private static void logPurchaseEvent(String name, double value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.PRICE, value + "");
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, HkDetailInfo.ADJUST_CURRENCY);
        Common.mFirebaseAnalytics.logEvent(name, bundle);
    }
}
