/*
 * Handles the server's reply to createOrder. With code 200 the result gives the Play product id
 * and the order number. A non-empty "qzfUrl" opens that page in a PaymentWebDialog instead of Play
 * billing; otherwise startPurchase runs with the product, the requested amount and the order
 * number. Any other code shows the server's "msg" as a toast and closes the spinner.
 */
package com.daltara.lib.billing;

import android.content.Context;
import android.widget.Toast;

import com.daltara.lib.bean.PayParams;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.net.HttpClient;
import com.daltara.lib.ui.dialog.PaymentWebDialog;
import com.daltara.lib.utils.Logger;

import java.io.IOException;

import org.json.JSONObject;

class PayOrderCallback implements HttpClient.StringCallback {
    final BillingManager manager;
    final Context context;
    final PayParams params;

    PayOrderCallback(BillingManager manager, Context context, PayParams params) {
        this.manager = manager;
        this.context = context;
        this.params = params;
    }

    @Override
    public void onSuccess(String response) throws Exception {
        if (response != null && !response.equals("")) {
            Logger.d("下单返回：" + response);
            JSONObject object = new JSONObject(response);
            // result is needed even in failure replies: getJSONObject throws when it is missing,
            // before the code is checked.
            JSONObject result = object.getJSONObject("result");

            if (object.optInt("code") == 200) {
                String googleProductId = result.getString("productid");
                String outTradeNo = result.getString("out_trade_no");
                String h5Url = "";
                if (result.has("qzfUrl")) {
                    h5Url = result.getString("qzfUrl");
                }
                // Web payment takes over, so the spinner closes because no Play flow follows.
                if (!h5Url.equals("")) {
                    if (manager.loadingDialog != null) {
                        manager.loadingDialog.cancel();
                    }
                    PaymentWebDialog paymentWebDialog = new PaymentWebDialog(context, h5Url);
                    paymentWebDialog.show();
                } else {
                    // The spinner stays open through the Play flow; PurchasesUpdateListener or a
                    // confirmed delivery closes it.
                    manager.startPurchase(context, googleProductId, "" + params.getMoney(), outTradeNo);
                }
            } else {
                String msg = object.optString("msg");
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                if (manager.loadingDialog != null) {
                    manager.loadingDialog.cancel();
                }
            }
        }
    }

    @Override
    public void onError(String message, IOException e) {
        // Network errors close the dialog and fail the pay callback.
        if (manager.loadingDialog != null) {
            manager.loadingDialog.cancel();
        }
        if (GameCore.payCallBack != null) {
            GameCore.payCallBack.onFailure(-2, "fail");
        }
    }
}
