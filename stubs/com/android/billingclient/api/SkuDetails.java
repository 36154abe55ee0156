// Stand-in for Google Play Billing (com.android.billingclient): one product, read from its JSON as the real class does.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the product id, price and raw JSON getters exist in this stub; the Play Billing class also
 * reads title, description and type.
 */
public class SkuDetails {
    private final String json;
    private final JSONObject parsed;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = jsonSkuDetails;
        this.parsed = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    public String getPrice() {
        return parsed.optString("price");
    }

    public long getPriceAmountMicros() {
        return parsed.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return parsed.optString("price_currency_code");
    }

    public String getOriginalPrice() {
        return parsed.optString("original_price", getPrice());
    }

    public long getOriginalPriceAmountMicros() {
        return parsed.optLong("original_price_micros", getPriceAmountMicros());
    }

    public String getOriginalJson() {
        return json;
    }
}
