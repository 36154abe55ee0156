/*
 * Handles the reply to the detail request. Code 200 applies the config and moves on to activation
 * with the same parameters. An empty body skips the config but still activates. Other codes and
 * transport errors schedule another detail fetch one second later.
 */
package com.daltara.lib.init;

import android.app.Activity;
import android.widget.Toast;

import com.daltara.lib.net.HttpClient;
import com.daltara.lib.utils.Logger;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

class DetailResponseCallback implements HttpClient.StringCallback {
    final InitManager manager;
    final Activity activity;
    final Map params;

    DetailResponseCallback(InitManager manager, Activity activity, Map params) {
        this.manager = manager;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onSuccess(String result) throws Exception {
        if (result == null || result.equals("")) {
            manager.activate(activity, params);
            return;
        }

        Logger.d("====init====" + result);
        JSONObject root = new JSONObject(result);
        // getInt throws when code is missing, so such a reply reaches neither branch.
        int code = root.getInt("code");
        String msg = root.optString("msg");

        if (code == 200) {
            manager.applyDetailConfig(activity, root);
            manager.activate(activity, params);
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            // A refused detail is reported like a refused activation, then fetched again.
            manager.callback.onFailure(code, msg);
            manager.fetchDetailDelayed(activity);
        }
    }

    @Override
    public void onError(String statusCode, IOException error) {
        // A transport failure retries without a toast and without calling the game's callback.
        manager.fetchDetailDelayed(activity);
    }
}
