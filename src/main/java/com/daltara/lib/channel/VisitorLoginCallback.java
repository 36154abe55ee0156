/*
 * Reply handler for the visitor login started by LoginFacade.loginWithDialog. Both paths first
 * close the loading dialog. A reply is handed to handleLoginReturn and then reported as a sign-up
 * or login analytics event. A network error is reported to GameCore.loginCallBack.
 */
package com.daltara.lib.channel;

import android.content.Context;

import com.daltara.lib.bean.HkExceptionCode;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.analytics.EventReporter;
import com.daltara.lib.login.LoginResponseHandler;
import com.daltara.lib.net.HttpClient.StringCallback;
import com.daltara.lib.ui.dialog.LoadingDialog;

import java.io.IOException;
import java.util.Map;

class VisitorLoginCallback implements StringCallback {
    final LoginFacade owner;
    final LoadingDialog dialog;
    final Context context;
    /**
     * The request map, kept only to tell a registration from a login when choosing analytics
     * events.
     */
    final Map params;

    VisitorLoginCallback(LoginFacade owner, LoadingDialog dialog, Context context, Map params) {
        this.owner = owner;
        this.dialog = dialog;
        this.context = context;
        this.params = params;
    }

    @Override
    public void onSuccess(String response) throws Exception {
        if (this.dialog != null) {
            this.dialog.cancel();
        }

        LoginResponseHandler.handleLoginReturn(this.context, response);
        // containsValue checks every entry, so any value equal to "reg" counts, not only "type".
        if (this.params.containsValue("reg")) {
            // These events fire whether handleLoginReturn reported success or failure.
            EventReporter.reportEvent("sign_up_visitor_only", 0.0D);
            EventReporter.reportEvent("sign_up_visitor", 0.0D);
        } else {
            EventReporter.reportEvent("login_visitor_only", 0.0D);
            EventReporter.reportEvent("login_visitor", 0.0D);
        }

    }

    @Override
    public void onError(String message, IOException e) {
        if (this.dialog != null) {
            this.dialog.cancel();
        }

        // loginCallBack is used without a null check, so it must be set before a visitor login.
        GameCore.loginCallBack.onFailure(HkExceptionCode.requestFailureCode, message);
    }
}
