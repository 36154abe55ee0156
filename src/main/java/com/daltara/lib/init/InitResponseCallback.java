package com.daltara.lib.init;

import android.app.Activity;

import com.daltara.lib.bean.HkExceptionCode;
import com.daltara.lib.net.HttpClient;
import com.daltara.lib.utils.Logger;

import java.io.IOException;
import java.util.Map;

/**
 * Handles the activation reply and retries activation after one second on failure.
 */
class InitResponseCallback implements HttpClient.StringCallback {
    final InitManager sdk;
    final Activity activity;
    final Map params;

    InitResponseCallback(InitManager sdk, Activity activity, Map params) {
        this.sdk = sdk;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onSuccess(String result) throws Exception {
        if (result == null || result.equals("")) {
            // Empty reply is reported to the game as code -3, then activation is retried.
            sdk.callback.onFailure(HkExceptionCode.resultNullCode, "");
            sdk.activateDelayed(activity, params);
            return;
        }
        Logger.d("init返回" + result);
        try {
            sdk.applyActivateReply(activity, result);
        } catch (Exception ex) {
            sdk.activateDelayed(activity, params);
        }
    }

    @Override
    public void onError(String statusCode, IOException error) {
        // The status string is passed to the game as the message.
        sdk.callback.onFailure(HkExceptionCode.requestFailureCode, statusCode);
        sdk.activateDelayed(activity, params);
    }
}
