/*
 * Receives the product details that startPurchase requests and opens the Play purchase screen for
 * the first result. The order number and amount are written as JSON into the profile id and the
 * game uid into the account id, so deliverPurchase can read them back from the finished purchase.
 * The outcome of the flow itself arrives at PurchasesUpdateListener, not here.
 */
package com.daltara.lib.billing;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.utils.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class LaunchFlowListener implements SkuDetailsResponseListener {
    final BillingManager manager;
    final String orderId;
    final String money;
    /**
     * Must be an Activity, because it is cast for launchBillingFlow.
     */
    final Context context;

    LaunchFlowListener(BillingManager manager, String orderId, String money, Context context) {
        this.manager = manager;
        this.orderId = orderId;
        this.money = money;
        this.context = context;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // A failed or empty lookup returns here without any callback.
        if (billingResult.getResponseCode() == BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
            JSONObject params = new JSONObject();
            try {
                // Only one product id was requested, so index 0 is that product.
                SkuDetails skuDetails = skuDetailsList.get(0);
                Logger.d("=====================查询订单结果=========" + skuDetailsList.get(0).getPrice()
                        + "==" + skuDetails.getOriginalPriceAmountMicros() + "====" + skuDetails.getOriginalPrice() + "==" + skuDetails.getOriginalJson());
                // E.g. orderId "A1" and money "6" give the profile id
                // {"out_trade_no":"A1","money":"6"}.
                params.put("out_trade_no", orderId);
                params.put("money", money);
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        //商品
                        .setSkuDetails(skuDetailsList.get(0))
                        .setObfuscatedAccountId(SdkConfig.uid)
                        .setObfuscatedProfileId(params.toString())
                        .build();
                BillingResult launchResponse = manager.billingClient.launchBillingFlow((Activity) context, billingFlowParams);
                // A launch that fails, e.g. because the item is already owned, triggers the
                // unconsumed query, so a held purchase gets consumed and delivered; a toast
                // follows only if a setup message has been stored.
                if (launchResponse.getResponseCode() != BillingResponseCode.OK) {
                    manager.queryUnconsumedPurchases();
                    String result = billingResult.getDebugMessage();
                    if (manager.setupMessage != null) {
                        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                // Only params.put throws JSONException here; it is printed and the flow is not
                // launched.
                e.printStackTrace();
            }
        }
    }
}
