package com.daltara.lib.utils;

import android.app.Activity;

import com.daltara.lib.login.LoginCallback;

final class StorageCallbackA implements LoginCallback {
    final Activity activity;

    StorageCallbackA(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both the token and the message are ignored; sharing starts on any result.
     */
    @Override
    public void onResult(String accessToken, String message) {
        ShareHelper.prepareShare(this.activity);
        ShareHelper.startShare(this.activity);
    }
}
