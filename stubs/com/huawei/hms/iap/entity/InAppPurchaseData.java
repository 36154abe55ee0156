// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.InAppPurchaseData): a purchase, read from its JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject parsed;

    public InAppPurchaseData(String inAppPurchaseData) throws JSONException {
        this.parsed = new JSONObject(inAppPurchaseData);
    }

    public String getDeveloperPayload() {
        return parsed.optString("developerPayload");
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return parsed.optInt("purchaseState");
    }
}
