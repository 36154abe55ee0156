/*
 * Handles the server's answer to the login request that ThirdPartyLoginCallback sends, and closes
 * the loading dialog first on either outcome. Failure code 412 rebuilds the request parameters for
 * a bind, opens the Facebook or Google bind confirmation and closes the switch dialog. Code 203
 * logs out, either at once or after the user confirms in BindDialog. Other codes show msg in a
 * toast, and success simply closes the switch dialog.
 */
package com.daltara.lib.ui.dialog;

import android.widget.Toast;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.net.params.RequestParams;
import com.daltara.lib.login.LoginResponseHandler;

class BindCallback implements HkCallBack {
    final ThirdPartyLoginCallback thirdPartyCallback;
    final String loginType;
    final String extension;

    BindCallback(ThirdPartyLoginCallback callback,String type ,String extension ) {
        this.thirdPartyCallback = callback;
        this.loginType = type;
        this.extension = extension;

    }

    @Override
    public void onFailure(int code, String msg) {

        if (thirdPartyCallback.accountSwitchDialog.loadingDialog !=null){
            thirdPartyCallback.accountSwitchDialog.loadingDialog.cancel();
        }
        // These fresh parameters replace the ones from ThirdPartyLoginCallback, so "username" and
        // "chkbind" are not carried into the bind request.
        if (code == 412){
            thirdPartyCallback.accountSwitchDialog.requestParams = RequestParams.buildRequestParams( thirdPartyCallback.accountSwitchDialog.context);
            thirdPartyCallback.accountSwitchDialog.requestParams.put( "type" ,loginType );
            thirdPartyCallback.accountSwitchDialog.requestParams.put( "uid" ,SdkConfig.uid );
            thirdPartyCallback.accountSwitchDialog.requestParams.put( "extension" ,extension );
            // Any type other than exactly "facebook" goes to the Google dialog.
            if (loginType.equals("facebook")){
                thirdPartyCallback.accountSwitchDialog.showFacebookBindDialog(thirdPartyCallback.accountSwitchDialog.requestParams);
            }else {
                thirdPartyCallback.accountSwitchDialog.showGoogleBindDialog(thirdPartyCallback.accountSwitchDialog.requestParams);
            }
            thirdPartyCallback.accountSwitchDialog.cancel();
        }else if (code == 203){

            // When both SdkConfig accounts are empty, the user must press go in BindDialog, and
            // LogoutListener then runs these same logout steps with msg.
            if (SdkConfig.facebook.equals("") && SdkConfig.gmail.equals("")){
                BindDialog bindDialog = new BindDialog( thirdPartyCallback.accountSwitchDialog.context );
                bindDialog.setListener( new LogoutListener(this ,msg) );
                bindDialog.show();
            }else {
                GameCore.hasLogin =false;
                // In this branch msg is saved as login and account data rather than shown as an
                // error.
                LoginResponseHandler.saveLoginData( thirdPartyCallback.accountSwitchDialog.context , msg);
                LoginResponseHandler.saveAccountInfo(msg);
                GameCore.logoutCallBack.onSuccess("");
                thirdPartyCallback.accountSwitchDialog.cancel();
            }
        }else {
            Toast.makeText( thirdPartyCallback.accountSwitchDialog.context , msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String userInfo) {
        if (thirdPartyCallback.accountSwitchDialog.loadingDialog !=null){
            thirdPartyCallback.accountSwitchDialog.loadingDialog.cancel();
        }
        thirdPartyCallback.accountSwitchDialog.cancel();
    }
}
