// Stand-in for Google Play Billing (com.android.billingclient): a purchase, read from its JSON and signature as the real class does.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String json;
    private final String signature;
    private final JSONObject parsed;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = jsonPurchaseInfo;
        this.signature = signature;
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken");
    }

    /** Null when the purchase carries neither obfuscated id. */
    public AccountIdentifiers getAccountIdentifiers() {
        String accountId = parsed.optString("obfuscatedAccountId", null);
        String profileId = parsed.optString("obfuscatedProfileId", null);
        if (accountId == null && profileId == null) {
            return null;
        }
        return new AccountIdentifiers(accountId, profileId);
    }

    /** The purchase as the store delivers it from a flow: product and obfuscated ids added where the JSON has none. */
    Purchase boughtWith(BillingFlowParams params) throws JSONException {
        JSONObject bought = new JSONObject(json);
        if (!bought.has("productId") && params.skuDetails != null) {
            bought.put("productId", params.skuDetails.getSku());
        }
        if (!bought.has("obfuscatedAccountId")) {
            bought.put("obfuscatedAccountId", params.obfuscatedAccountId);
        }
        if (!bought.has("obfuscatedProfileId")) {
            bought.put("obfuscatedProfileId", params.obfuscatedProfileId);
        }
        return new Purchase(bought.toString(), signature);
    }
}
