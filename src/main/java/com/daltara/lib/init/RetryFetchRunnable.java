package com.daltara.lib.init;

import android.app.Activity;

/**
 * Refetches detail after the server rejects activation.
 */
class RetryFetchRunnable implements Runnable {
    final InitManager sdk;
    final Activity activity;

    RetryFetchRunnable(InitManager sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        sdk.fetchDetail(activity);
    }
}
