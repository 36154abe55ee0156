/*
 * Sends named events to Adjust, using tokens and a currency taken from the server init config.
 */
package com.jallalor.lib.moudle.adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.jallalor.lib.bean.HkDetailInfo;

import org.json.JSONException;

public class AdjustReportUtils {

    public static void reportAdjustEvent(String eventkey, double amount) {
        // ADJUST_EVEN is filled by InitManager.handlejson from the init response; before that, or
        // for an unknown key, nothing is reported.
        if (HkDetailInfo.ADJUST_EVEN != null && HkDetailInfo.ADJUST_EVEN.has(eventkey)) {
            try {
                String eventToken = HkDetailInfo.ADJUST_EVEN.getString(eventkey);
                AdjustEvent adjustEvent = new AdjustEvent(eventToken);
                // Revenue is attached only for a positive amount with a configured currency;
                // callers pass 0 for plain events.
                if (amount > 0 && !HkDetailInfo.ADJUST_CURRENCY.equals("")) {
                    adjustEvent.setRevenue(amount, HkDetailInfo.ADJUST_CURRENCY);
                }
                Adjust.trackEvent(adjustEvent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
