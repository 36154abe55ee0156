/*
 * Handles the reply to the order request from BasePlatform.pay: a non-empty body is parsed and
 * handed, raw, to the platform's payResult, while a network error goes to the caller's callback.
 */
package com.daltara.lib.platform;

import android.content.Context;

import com.daltara.lib.net.HttpClient;
import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.utils.Logger;

import java.io.IOException;

import org.json.JSONObject;

class PayOrderCallback implements HttpClient.StringCallback {
    final BasePlatform platform;
    final Context context;
    final PayParams params;
    final HkCallBack back;

    PayOrderCallback(BasePlatform platform, Context context, PayParams params, HkCallBack back) {
        this.platform = platform;
        this.context = context;
        this.params = params;
        this.back = back;
    }

    @Override
    public void onSuccess(String res) throws Exception {
        // A null or empty body calls neither payResult nor back.
        if (res != null && !res.equals("")) {
            Logger.d("下单返回：" + res);
            JSONObject json = new JSONObject(res);
            // getJSONObject throws when result is missing or not an object, so payResult is
            // skipped for such replies.
            final JSONObject result = json.getJSONObject("result");
            platform.payResult(context, params, res, back);
        }
    }

    @Override
    public void onError(String err, IOException e) {
        // A failed request is reported with code -2 and the error text.
        back.onFailure(-2, err);
    }
}
