/*
 * On any login result, with token and message unused, prepares the share and then starts it for
 * the stored activity.
 */
package com.daltara.lib.utils;

import android.app.Activity;

import com.daltara.lib.login.LoginCallback;

final class StartShareCallback implements LoginCallback {
    final Activity activity;

    StartShareCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String accessToken, String message) {
        ShareHelper.prepareShare(this.activity);
        ShareHelper.startShare(this.activity);
    }
}
