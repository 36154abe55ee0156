/*
 * Callback given to UpdateDialog: whether the dialog ends in success or failure, the flow moves on
 * to the maintenance check.
 */
package com.daltara.lib.init;

import android.app.Activity;

import com.daltara.lib.api.HkCallBack;

class InitDialogCallback implements HkCallBack {
    final InitManager manager;
    final Activity activity;

    InitDialogCallback(InitManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        manager.checkMaintenance(activity);
    }

    @Override
    public void onSuccess(String msg) {
        manager.checkMaintenance(activity);
    }
}
