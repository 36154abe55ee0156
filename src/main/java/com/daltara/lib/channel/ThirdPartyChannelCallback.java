/*
 * Reply handler for LoginFacade.requestLogin. The body and the caller's HkCallBack go to
 * handleThirdPartyChannelReturn. A network error goes to the global GameCore.loginCallBack instead
 * of the caller's callback, so the caller only ever hears of success.
 */
package com.daltara.lib.channel;

import android.content.Context;

import com.daltara.lib.bean.HkExceptionCode;
import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.login.LoginResponseHandler;
import com.daltara.lib.net.HttpClient.StringCallback;

import java.io.IOException;

class ThirdPartyChannelCallback implements StringCallback {
    final LoginFacade owner;
    final Context context;
    final HkCallBack callback;

    ThirdPartyChannelCallback(LoginFacade owner, Context context, HkCallBack callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) throws Exception {
        LoginResponseHandler.handleThirdPartyChannelReturn(this.context, response, this.callback);
    }

    @Override
    public void onError(String message, IOException e) {
        // loginCallBack is used without a null check, so it must be set before this flow runs.
        GameCore.loginCallBack.onFailure(HkExceptionCode.requestFailureCode, message);
    }
}
