package com.daltara.lib.billing;

import com.daltara.lib.core.GameCore;
import com.daltara.lib.net.HttpClient;
import com.daltara.lib.analytics.EventReporter;
import com.daltara.lib.utils.Logger;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Handles the server reply to purchase verification and retries it until the server answers code
 * 200.
 */
class PayNotifyCallback implements HttpClient.StringCallback {
    final BillingManager manager;
    final String originalJson;
    final String accountId;
    final String money;
    final String orderId;
    final String signature;

    PayNotifyCallback(BillingManager manager, String str, String accountId, String money, String orderId, String sig) {
        this.manager = manager;
        this.originalJson = str;
        this.accountId = accountId;
        this.money = money;
        this.orderId = orderId;
        this.signature = sig;
    }

    @Override
    public void onSuccess(String response) throws Exception {
        // An empty reply neither succeeds nor retries, so the delivery stops there.
        if (response != null && !response.equals("")) {
            Logger.d("支付成功通知服务器：" + response);
            JSONObject jsonObject = new JSONObject(response);
            // A missing code key throws JSONException out of onSuccess, which also ends the
            // retries.
            int code = jsonObject.getInt("code");
            if (code == 200) {
                if (manager.loadingDialog != null) {
                    manager.loadingDialog.cancel();
                }
                if (GameCore.payCallBack != null) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(this.originalJson);
                        String productId = "";
                        if (jsonObject1.has("productId")) {
                            // productId is read from the store's purchase json, and stays empty if
                            // that key is absent.
                            productId = jsonObject1.optString("productId");
                        }
                        JSONObject jsonObject2 = jsonObject.optJSONObject("result");
                        if (jsonObject2 != null && jsonObject2.length() > 0) {
                            // The check is for lowercase productid, while the added key is
                            // productId; with no productid key, productId is written and replaces
                            // any value already there.
                            if (!jsonObject2.has("productid")) {
                                jsonObject2.put("productId", productId);
                            }
                            if (!jsonObject2.has("uid")) {
                                jsonObject2.put("uid", this.accountId);
                            }
                            if (!jsonObject2.has("money")) {
                                jsonObject2.put("money", this.money);
                            }
                        } else {
                            jsonObject2 = new JSONObject();
                            jsonObject2.put("productId", productId);
                            jsonObject2.put("uid", this.accountId);
                            jsonObject2.put("money", this.money);
                        }
                        // Fills in fields the server left out, so the game always gets product,
                        // uid and money in result.
                        jsonObject.put("result", jsonObject2);
                    } catch (Exception ignored) {
                    }
                    Logger.d("=============支付成功回调通知：===" + jsonObject.toString());
                    GameCore.payCallBack.onSuccess(jsonObject.toString());
                }
                if (money != null && !money.equals("")) {
                    // money is the order amount sent when the order was created; text that is not
                    // a number throws here.
                    double parseFloat = Double.parseDouble(money);
                    EventReporter.reportEvent("fb_purchase", parseFloat);
                }
                // Checks again after each success in case more purchases are still unconsumed.
                manager.queryUnconsumedPurchases();
            } else {
                // Any non-200 code retries after one second, with no limit on attempts.
                manager.deliverPurchaseDelayed(this.originalJson, this.orderId, this.money, this.signature, this.accountId);
            }
        }
    }

    @Override
    public void onError(String message, IOException e) {
        // Network errors retry the same way, also without limit.
        manager.deliverPurchaseDelayed(this.originalJson, this.orderId, this.money, this.signature, this.accountId);
    }
}
