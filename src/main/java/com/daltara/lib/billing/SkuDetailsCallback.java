/*
 * Turns the product details that querySkuDetails requests into GoogleProductInfo entries and
 * reports them to the game through ihkListener. It appends to the list that querySkuDetails
 * already returned, so that list gets its entries only when this callback runs. A non-empty OK
 * result reports success; an empty list or a failed result reports failure with the list
 * unchanged.
 */
package com.daltara.lib.billing;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.daltara.lib.bean.GoogleProductInfo;
import com.daltara.lib.api.IhkListener;
import com.daltara.lib.core.GameCore;

import java.util.ArrayList;
import java.util.List;

class SkuDetailsCallback implements SkuDetailsResponseListener {
    final BillingManager manager;
    /**
     * The same list the caller of querySkuDetails holds; entries are only appended, never cleared.
     */
    final ArrayList products;

    SkuDetailsCallback(BillingManager manager, ArrayList products) {
        this.manager = manager;
        this.products = products;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        if (billingResult.getResponseCode() == BillingResponseCode.OK && list != null) {
            if (list.size() > 0) {
                for (SkuDetails details : list) {
                    GoogleProductInfo googleProductInfo = new GoogleProductInfo();
                    googleProductInfo.setProductId(details.getSku());
                    googleProductInfo.setPrice(details.getPrice());
                    // Price in micro-units: e.g. a price of 0.99 gives 990000.
                    googleProductInfo.setPrice_amount_micros(details.getPriceAmountMicros());
                    googleProductInfo.setPrice_currency_code(details.getPriceCurrencyCode());
                    products.add(googleProductInfo);
                }
                // The game receives the filled list together with the success code.
                if (GameCore.ihkListener != null) {
                    GameCore.ihkListener.googleproductInfo(IhkListener.RESPONSECODE_SUCCESS, products);
                }
            } else {
                if (GameCore.ihkListener != null) {
                    GameCore.ihkListener.googleproductInfo(IhkListener.RESPONSECODE_FAIL, products);
                }
            }
        } else {
            if (GameCore.ihkListener != null) {
                GameCore.ihkListener.googleproductInfo(IhkListener.RESPONSECODE_FAIL, products);
            }
        }
    }
}
