/*
 * Finishes the consume step that handlePurchase starts. If consuming succeeds, the purchase goes
 * to deliverPurchase for server verification. If it fails, only the spinner closes, so the
 * purchase stays owned and a later unconsumed-purchase query retries it.
 */
package com.daltara.lib.billing;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

/**
 * 消耗
 */
class ConsumeListener implements ConsumeResponseListener {
    final BillingManager manager;
    final Purchase purchase;
    final boolean fromUpdate;

    ConsumeListener(BillingManager manager, Purchase purchase, boolean fromUpdate) {
        this.manager = manager;
        this.purchase = purchase;
        this.fromUpdate = fromUpdate;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            manager.deliverPurchase(purchase, fromUpdate);
        } else {
            if (manager.loadingDialog != null) {
                manager.loadingDialog.cancel();
            }
        }
    }
}
