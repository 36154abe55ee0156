/*
 * Repeats the activation call InitManager.activate with the same Activity and request parameters;
 * activateDelayed posts it on the main handler one second later.
 */
package com.daltara.lib.init;

import android.app.Activity;

import java.util.Map;

class ActivateRunnable implements Runnable {
    final InitManager manager;
    final Activity activity;
    final Map params;

    ActivateRunnable(InitManager manager, Activity activity, Map params) {
        this.manager = manager;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        manager.activate(activity, params);
    }
}
