/*
 * Gets raw image bytes from an HttpClient request and moves the outcome to the UI thread:
 * BitmapLoadTask on success, CancelAndShowTask on failure.
 */
package com.daltara.lib.utils;

import android.app.Activity;

import com.daltara.lib.net.HttpClient;

final class ImageLoadCallback implements HttpClient.RawCallback {
    final Activity activity;

    ImageLoadCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] response) throws Exception {
        activity.runOnUiThread(new BitmapLoadTask(this, response));
    }

    @Override
    public void onFailure(String errorMessage) {
        activity.runOnUiThread(new CancelAndShowTask(this));
    }
}
