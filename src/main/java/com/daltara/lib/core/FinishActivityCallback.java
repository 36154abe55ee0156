/*
 * Exit-dialog callback that finishes the task's activity on success and ignores failure.
 */
package com.daltara.lib.core;

import android.app.Activity;

import com.daltara.lib.api.HkCallBack;

class FinishActivityCallback implements HkCallBack {
    final ExitDialogWithFinishTask task;

    FinishActivityCallback(ExitDialogWithFinishTask task) {
        this.task = task;
    }

    public void onSuccess(String data) {
        // The stored context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) task.context;
        activity.finish();
        System.gc();
    }

    public void onFailure(int code, String msg) {}
}
