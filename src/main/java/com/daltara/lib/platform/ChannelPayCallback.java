/*
 * Handles the server's reply to a reported channel payment: on code 200 it notifies the game's
 * global pay callback and lets the platform finish the purchase through delivered.
 */
package com.daltara.lib.platform;

import android.content.Context;

import com.daltara.lib.net.HttpClient;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.utils.Logger;

import java.io.IOException;

import org.json.JSONObject;

class ChannelPayCallback implements HttpClient.StringCallback {
    final BasePlatform platform;
    final Context context;
    final String purchaseData;

    ChannelPayCallback(BasePlatform platform, Context context, String purchaseData) {
        this.platform = platform;
        this.context = context;
        this.purchaseData = purchaseData;
    }
    @Override
    public void onSuccess(String res) throws Exception {
        // A null or empty body does nothing, so neither callback runs.
        if (res != null && !res.equals("")) {
            Logger.d("渠道支付成功服务器：" + res);
            JSONObject json = new JSONObject(res);
            // getInt throws if code is missing, and the exception propagates out of onSuccess.
            int code = json.getInt("code");
            if (code == 200 && GameCore.payCallBack != null) {
                GameCore.payCallBack.onSuccess("");
            }
            // Checked apart from payCallBack, so delivered runs even when no game pay callback is
            // set.
            if (code == 200) {
                platform.delivered(context, purchaseData);
            }
        }
    }
    @Override
    public void onError(String err, IOException e) {

    }
}
