/*
 * Receives the outcome of every purchase flow launched on the billing client. Each successful
 * purchase goes to handlePurchase with fromUpdate true. A user cancel reports -1 "cancel" and any
 * other failure reports -2 "fail" to the game's pay callback, and both close the spinner.
 */
package com.daltara.lib.billing;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.utils.Logger;

import java.util.List;

class PurchasesUpdateListener implements PurchasesUpdatedListener {
    final BillingManager manager;

    PurchasesUpdateListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        // An OK result with a null list falls through to the last branch and is reported as a
        // failure.
        if (billingResult.getResponseCode() == BillingResponseCode.OK && list != null) {
            Logger.d("=======支付成功");
            for (Purchase purchase : list) {
                // The spinner stays open until PayNotifyCallback gets a 200 from the server.
                manager.handlePurchase(purchase, true);
            }
        } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
            if (manager.loadingDialog != null) {
                manager.loadingDialog.cancel();
            }
            Logger.d("=============支付取消");
            if (GameCore.payCallBack != null) {
                GameCore.payCallBack.onFailure(-1, "cancel");
            }
        } else {
            if (manager.loadingDialog != null) {
                manager.loadingDialog.cancel();
            }
            if (billingResult.getResponseCode() == BillingResponseCode.ITEM_ALREADY_OWNED) {
                // Already owned means an earlier purchase of this product was never consumed;
                // re-querying consumes and delivers it, though the game still gets the failure
                // callback below.
                manager.queryUnconsumedPurchases();
            }
            if (GameCore.payCallBack != null) {
                GameCore.payCallBack.onFailure(-2, "fail");
            }
            Logger.d("=============支付失败");
        }
    }
}
