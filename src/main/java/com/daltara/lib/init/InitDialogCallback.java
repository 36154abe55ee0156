package com.daltara.lib.init;

import android.app.Activity;

import com.daltara.lib.api.HkCallBack;

/**
 * Continues with the maintenance check after the update dialog closes, whatever the result.
 */
class InitDialogCallback implements HkCallBack {
    final InitManager sdk;
    final Activity activity;

    InitDialogCallback(InitManager sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        sdk.checkMaintenance(activity);
    }

    @Override
    public void onSuccess(String s) {
        sdk.checkMaintenance(activity);
    }
}
