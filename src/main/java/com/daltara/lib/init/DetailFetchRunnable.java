/*
 * Calls InitManager.fetchDetail again; fetchDetailDelayed posts it one second after a failed
 * detail request.
 */
package com.daltara.lib.init;

import android.app.Activity;

class DetailFetchRunnable implements Runnable {
    final InitManager manager;
    final Activity activity;

    DetailFetchRunnable(InitManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        manager.fetchDetail(activity);
    }
}
