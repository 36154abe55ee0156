/*
 * Receives the connection state of the billing client. On success it tells the game through
 * ihkListener and replays any purchases still owned. A setup that finishes without OK stores its
 * message and sends no callback. A disconnect only reports failure, and reconnecting waits for the
 * next startPurchase.
 */
package com.daltara.lib.billing;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.daltara.lib.api.IhkListener;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.utils.Logger;

class BillingStateListener implements BillingClientStateListener {
    final BillingManager manager;

    BillingStateListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBillingServiceDisconnected() {
        if (GameCore.ihkListener != null) {
            GameCore.ihkListener.googleConnection(IhkListener.RESPONSECODE_FAIL, "");
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Stored even when setup fails, so startPurchase can show the reason.
        manager.setupMessage = billingResult.getDebugMessage();
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            Logger.d("===========The BillingClient is ready. You can query purchases here.");
            if (GameCore.ihkListener != null) {
                GameCore.ihkListener.googleConnection(IhkListener.RESPONSECODE_SUCCESS, "");
            }
            // Purchases left unconsumed by an earlier session are consumed and delivered now.
            manager.queryUnconsumedPurchases();
        }
    }
}
