/*
 * Runnable that deliverPurchase posts to the Activity's UI thread to start server verification. It
 * passes the fields taken from a consumed purchase to verifyPurchase unchanged. RetryDeliverTask
 * does the same for the delayed retries.
 */
package com.daltara.lib.billing;

/**
 * 支付成功通知服务器
 */
class DeliverPurchaseTask implements Runnable {
    final BillingManager manager;
    final String originalJson;
    final String orderId;
    final String money;
    final String signature;
    final String accountId;

    DeliverPurchaseTask(BillingManager manager, String originalJson, String orderId, String money, String signature, String accountId) {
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
