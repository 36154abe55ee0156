/*
 * Handles the server reply to an account-bind request sent by LoginFacade.requestVendorLogin. A
 * JSON reply with code 200 marks the bound channel in SdkConfig and reports success. Each outcome
 * goes to two places: the caller's HkCallBack, and GameCore.ihkListener when that listener is set.
 * Every failure path sends the listener CODE_ACCOUNT_BIND_FAIL with an empty string.
 */
package com.daltara.lib.channel;

import com.daltara.lib.bean.HkExceptionCode;
import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.api.IhkListener;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.net.HttpClient.StringCallback;
import com.daltara.lib.utils.Logger;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

class AccountBindCallback implements StringCallback {
    final LoginFacade owner;
    /**
     * The same map that was sent as the request body; its "type" entry decides which SdkConfig
     * channel flag is set on success.
     */
    final Map params;
    final HkCallBack callback;

    AccountBindCallback(LoginFacade owner, Map params, HkCallBack callback) {
        this.owner = owner;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        Logger.d("第三方绑定 " + response);
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String msg = jsonObject.getString("msg");
                int code = jsonObject.getInt("code");
                if (code == 200) {
                    String type = (String) this.params.get("type");
                    // Any type other than "facebook" counts as gmail; a missing type makes equals
                    // throw, and the catch below reports json_code.
                    if (type.equals("facebook")) {
                        SdkConfig.facebook = "facebook";
                    } else {
                        SdkConfig.gmail = "gmail";
                    }

                    // The caller only gets an empty string, while the listener receives the full
                    // raw reply.
                    this.callback.onSuccess("");
                    if (GameCore.ihkListener != null) {
                        GameCore.ihkListener.accountBind(IhkListener.CODE_ACCOUNT_BIND_SUCCESS, response);
                    }
                } else {
                    this.callback.onFailure(code, msg);
                    if (GameCore.ihkListener != null) {
                        GameCore.ihkListener.accountBind(IhkListener.CODE_ACCOUNT_BIND_FAIL, "");
                    }
                }
            } catch (Exception e) {
                // Any exception lands here, including a non-JSON body or a missing "msg" or "code"
                // key, so such a reply fails even when the bind succeeded on the server.
                this.callback.onFailure(HkExceptionCode.json_code, "");
                if (GameCore.ihkListener != null) {
                    GameCore.ihkListener.accountBind(IhkListener.CODE_ACCOUNT_BIND_FAIL, "");
                }
            }

        } else {
            // A null or empty body is reported as resultNullCode before any parsing.
            this.callback.onFailure(HkExceptionCode.resultNullCode, "");
            if (GameCore.ihkListener != null) {
                GameCore.ihkListener.accountBind(IhkListener.CODE_ACCOUNT_BIND_FAIL, "");
            }
        }
    }

    @Override
    public void onError(String message, IOException e) {
        // A transport failure passes the HTTP client's message through as the failure text.
        this.callback.onFailure(HkExceptionCode.requestFailureCode, message);
        if (GameCore.ihkListener != null) {
            GameCore.ihkListener.accountBind(IhkListener.CODE_ACCOUNT_BIND_FAIL, "");
        }

    }
}
