/*
 * Restarts the chain at fetchDetail after a refused activation; applyActivateReply posts it one
 * second later.
 */
package com.daltara.lib.init;

import android.app.Activity;

class RetryFetchRunnable implements Runnable {
    final InitManager manager;
    final Activity activity;

    RetryFetchRunnable(InitManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        manager.fetchDetail(activity);
    }
}
