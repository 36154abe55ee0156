package com.daltara.lib.init;

import android.app.Activity;

/**
 * Repeats the detail fetch after a network error.
 */
class DetailFetchRunnable implements Runnable {
    final InitManager sdk;
    final Activity activity;

    DetailFetchRunnable(InitManager sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        sdk.fetchDetail(activity);
    }
}
