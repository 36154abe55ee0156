/*
 * Handles the activation reply. An empty body or a transport error reports an HkExceptionCode
 * failure to the game and retries activation after one second. A non-empty body goes to
 * applyActivateReply, and any exception thrown there retries activation without a report.
 */
package com.daltara.lib.init;

import android.app.Activity;

import com.daltara.lib.bean.HkExceptionCode;
import com.daltara.lib.net.HttpClient;
import com.daltara.lib.utils.Logger;

import java.io.IOException;
import java.util.Map;

class InitResponseCallback implements HttpClient.StringCallback {
    final InitManager manager;
    final Activity activity;
    final Map params;

    InitResponseCallback(InitManager manager, Activity activity, Map params) {
        this.manager = manager;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onSuccess(String result) throws Exception {
        if (result == null || result.equals("")) {
            manager.callback.onFailure(HkExceptionCode.resultNullCode, "");
            manager.activateDelayed(activity, params);
            return;
        }
        Logger.d("init返回" + result);
        try {
            manager.applyActivateReply(activity, result);
        } catch (Exception ex) {
            manager.activateDelayed(activity, params);
        }
    }

    @Override
    public void onError(String statusCode, IOException error) {
        manager.callback.onFailure(HkExceptionCode.requestFailureCode, statusCode);
        manager.activateDelayed(activity, params);
    }
}
