/*
 * Runnable that deliverPurchaseDelayed posts on the main handler one second after a failed server
 * verification. It repeats verifyPurchase with the same purchase data, and each further failure
 * posts a new task, so attempts go on until the server answers 200.
 */
package com.daltara.lib.billing;

class RetryDeliverTask implements Runnable {
    final BillingManager manager;
    final String originalJson;
    final String orderId;
    final String money;
    final String signature;
    final String accountId;

    RetryDeliverTask(BillingManager manager, String originalJson, String orderId, String money, String signature, String accountId) {
        this.manager = manager;
        this.originalJson = originalJson;
        this.orderId = orderId;
        this.money = money;
        this.signature = signature;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        manager.verifyPurchase(originalJson, orderId, money, signature, accountId);
    }
}
