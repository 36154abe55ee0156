/*
 * Handles the list of owned one-time purchases that queryUnconsumedPurchases asks for. Each one
 * goes through handlePurchase with fromUpdate false, so it is consumed and then verified with the
 * server like a live purchase. A result without OK is dropped without a callback.
 */
package com.daltara.lib.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.daltara.lib.utils.Logger;

import java.util.List;

class QueryPurchasesListener implements PurchasesResponseListener {
    final BillingManager manager;

    QueryPurchasesListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        Logger.d("=======queryPurchasesAsync  回调==================");
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            if (list != null) {
                for (Purchase purchase : list) {
                    Logger.d("=======queryPurchasesAsync ==" + purchase.getOriginalJson());
                    // Consumed purchases drop out of later queries, so the re-query after each
                    // delivery ends once nothing is left owned.
                    manager.handlePurchase(purchase, false);
                }
            }
        }
    }
}
