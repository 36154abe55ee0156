/*
 * Reply handler for LoginFacade.requestThirdPartyLogin. It logs the body and hands it, with the
 * caller's HkCallBack, to handleThirdPartyLoginReturn. A network error reports requestFailureCode
 * and the HTTP client's message to that same callback, so success and failure both reach the
 * caller.
 */
package com.daltara.lib.channel;

import android.content.Context;

import com.daltara.lib.bean.HkExceptionCode;
import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.login.LoginResponseHandler;
import com.daltara.lib.net.HttpClient.StringCallback;
import com.daltara.lib.utils.Logger;

import java.io.IOException;

class ThirdPartyLoginCallback implements StringCallback {
    final LoginFacade owner;
    final Context context;
    final HkCallBack callback;

    ThirdPartyLoginCallback(LoginFacade owner, Context context, HkCallBack callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) throws Exception {
        Logger.d("第三方登录 " + response);
        LoginResponseHandler.handleThirdPartyLoginReturn(this.context, response, this.callback);
    }

    @Override
    public void onError(String message, IOException e) {
        // Unlike ThirdPartyChannelCallback, the error goes to the caller's callback, not
        // GameCore.loginCallBack.
        this.callback.onFailure(HkExceptionCode.requestFailureCode, message);
    }
}
