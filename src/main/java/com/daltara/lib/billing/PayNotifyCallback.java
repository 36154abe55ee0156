/*
 * Handles the server's reply to verifyPurchase. Code 200 means the order is delivered: the spinner
 * closes, and the game's pay callback gets the server JSON with productId, uid and money added to
 * its result. A purchase event is reported with the amount, and the unconsumed query runs again.
 * Any other code, or a network error, schedules the same verification again one second later.
 */
package com.daltara.lib.billing;

import com.daltara.lib.core.GameCore;
import com.daltara.lib.net.HttpClient;
import com.daltara.lib.analytics.EventReporter;
import com.daltara.lib.utils.Logger;

import java.io.IOException;

import org.json.JSONObject;

class PayNotifyCallback implements HttpClient.StringCallback {
    final BillingManager manager;
    final String originalJson;
    final String accountId;
    final String money;
    final String orderId;
    final String signature;

    PayNotifyCallback(BillingManager manager, String originalJson, String accountId, String money, String orderId, String signature) {
        this.manager = manager;
        this.originalJson = originalJson;
        this.accountId = accountId;
        this.money = money;
        this.orderId = orderId;
        this.signature = signature;
    }

    @Override
    public void onSuccess(String response) throws Exception {
        // A null or empty response ends here, with no callback and no retry.
        if (response != null && !response.equals("")) {
            Logger.d("支付成功通知服务器：" + response);
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws JSONException when "code" is absent or not numeric, and the exception
            // propagates out of onSuccess.
            int code = jsonObject.getInt("code");
            if (code == 200) {
                if (manager.loadingDialog != null) {
                    manager.loadingDialog.cancel();
                }
                if (GameCore.payCallBack != null) {
                    try {
                        // The product id comes from the Play purchase JSON, e.g.
                        // {"productId":"gem_10",...} gives "gem_10"; it stays "" if the key is
                        // missing.
                        JSONObject purchaseJson = new JSONObject(this.originalJson);
                        String productId = "";
                        if (purchaseJson.has("productId")) {
                            productId = purchaseJson.optString("productId");
                        }
                        JSONObject result = jsonObject.optJSONObject("result");
                        // A non-empty server result is extended; an absent or empty one is
                        // replaced by a new object holding only productId, uid and money.
                        if (result != null && result.length() > 0) {
                            if (!result.has("productid")) {
                                result.put("productId", productId);
                            }
                            if (!result.has("uid")) {
                                // accountId is the uid that was stored when the flow launched.
                                result.put("uid", this.accountId);
                            }
                            if (!result.has("money")) {
                                result.put("money", this.money);
                            }
                        } else {
                            result = new JSONObject();
                            result.put("productId", productId);
                            result.put("uid", this.accountId);
                            result.put("money", this.money);
                        }
                        // If anything above threw, the catch skips this, and the response goes on
                        // with whatever changes were made before the exception.
                        jsonObject.put("result", result);
                    } catch (Exception ignored) {
                    }
                    Logger.d("=============支付成功回调通知：===" + jsonObject.toString());
                    GameCore.payCallBack.onSuccess(jsonObject.toString());
                }
                if (money != null && !money.equals("")) {
                    // E.g. "6" gives 6.0; a non-numeric string throws NumberFormatException after
                    // the pay callback has already run.
                    double amount = Double.parseDouble(money);
                    EventReporter.reportEvent("fb_purchase", amount);
                }
                // Picks up any other purchases still owned; consumed ones no longer appear.
                manager.queryUnconsumedPurchases();
            } else {
                // A non-200 code retries with the same data one second later.
                manager.deliverPurchaseDelayed(this.originalJson, this.orderId, this.money, this.signature, this.accountId);
            }
        }
    }

    @Override
    public void onError(String message, IOException e) {
        manager.deliverPurchaseDelayed(this.originalJson, this.orderId, this.money, this.signature, this.accountId);
    }
}
