package com.daltara.lib.init;

import android.app.Activity;

import java.util.Map;

/**
 * Retries activation with the same request parameters.
 */
class ActivateRunnable implements Runnable {
    final InitManager sdk;
    final Activity activity;
    final Map params;

    ActivateRunnable(InitManager sdk, Activity activity, Map params) {
        this.sdk = sdk;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        sdk.activate(activity, params);
    }
}
