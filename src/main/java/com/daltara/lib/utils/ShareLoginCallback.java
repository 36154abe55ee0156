package com.daltara.lib.utils;

import android.app.Activity;

import com.daltara.lib.login.LoginCallback;

/**
 * 登陆后直接调起
 */
final class ShareLoginCallback implements LoginCallback {
    /**
     * Kept so the share can be resumed on the same activity once the login result arrives.
     */
    final Activity activity;

    ShareLoginCallback(Activity context) {
        activity = context;
    }

    /**
     * Called only after a successful sign-in (FacebookLoginCallback.onSuccess with login type 2);
     * a cancelled or failed sign-in calls nothing, so the share is not retried.
     */
    @Override
    public void onResult(String result, String msg) {
        ShareHelper.prepareShare(activity);
        ShareHelper.startShare(activity);
    }

}
