/*
 * Runs when the go button in BindDialog is pressed after a 203 answer. It clears the login flag,
 * saves the answer text as login and account data, reports logout through GameCore.logoutCallBack
 * and closes the switch dialog.
 */
package com.daltara.lib.ui.dialog;

import android.view.View;

import com.daltara.lib.api.HkDialogListener;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.login.LoginResponseHandler;

class LogoutListener implements HkDialogListener {

    final BindCallback outerCallback;
    /**
     * Holds the msg text from the 203 answer, not a login type.
     */
    final String loginType;

    LogoutListener(BindCallback bindCallback, String msg) {
        this.outerCallback = bindCallback;
        this.loginType = msg;
    }

    @Override
    public void onclick(View view) {
     GameCore.hasLogin =false;
     LoginResponseHandler.saveLoginData( outerCallback.thirdPartyCallback.accountSwitchDialog.context , loginType);
     LoginResponseHandler.saveAccountInfo(loginType);
     GameCore.logoutCallBack.onSuccess("");
     outerCallback.thirdPartyCallback.accountSwitchDialog.cancel();
    }
}
