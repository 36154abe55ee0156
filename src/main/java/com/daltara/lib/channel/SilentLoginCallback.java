/*
 * Reply handler for LoginFacade.silentLogin. A reply goes to handleSilentLoginReturn, which saves
 * data only on code 200, and network errors are dropped. As a result the game's callbacks hear
 * nothing from this flow.
 */
package com.daltara.lib.channel;

import android.content.Context;

import com.daltara.lib.login.LoginResponseHandler;
import com.daltara.lib.net.HttpClient.StringCallback;

import java.io.IOException;

class SilentLoginCallback implements StringCallback {
    final LoginFacade owner;
    final Context context;

    SilentLoginCallback(LoginFacade owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onSuccess(String response) throws Exception {
        LoginResponseHandler.handleSilentLoginReturn(this.context, response);
    }

    @Override
    public void onError(String message, IOException e) {
    }
}
