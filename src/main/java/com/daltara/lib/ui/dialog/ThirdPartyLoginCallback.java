/*
 * Receives a provider's result after a Google or Facebook login started from AccountSwitchDialog
 * and shows a loading dialog. It then sends LoginFacade a login request built from that result,
 * with chkbind set to "1". BindCallback handles the server's answer and is given the type and raw
 * data for a later bind request.
 */
package com.daltara.lib.ui.dialog;

import com.daltara.lib.net.params.RequestParams;
import com.daltara.lib.login.LoginCallback;
import com.daltara.lib.channel.LoginFacade;
import com.daltara.lib.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
  *第三方登录
  */
class ThirdPartyLoginCallback implements LoginCallback {
    final AccountSwitchDialog accountSwitchDialog;

    ThirdPartyLoginCallback(AccountSwitchDialog accountSwitchDialog) {
        this.accountSwitchDialog = accountSwitchDialog;
    }

    @Override
    public void onResult(String type, String data) {

        Logger.d("第三方返回数据");
        accountSwitchDialog.loadingDialog = LoadingDialog.show(accountSwitchDialog.context ,"");
        accountSwitchDialog.requestParams = RequestParams.buildRequestParams( accountSwitchDialog.context);

        try {
            JSONObject jsonObject = new JSONObject(data);
            String email = "";
            // Email is optional; without it the username is sent as an empty string.
            if (jsonObject.has("email")) {
                email = jsonObject.getString("email");
            }
            accountSwitchDialog.requestParams.put( "type" ,type );
            accountSwitchDialog.requestParams.put(  "username", email);
            accountSwitchDialog.requestParams.put( "chkbind" ,"1" );
            // The raw provider JSON goes to the server as is, and BindCallback keeps it for the
            // 412 bind request.
            accountSwitchDialog.requestParams.put( "extension" , data);
            LoginFacade.getInstance().requestThirdPartyLogin(accountSwitchDialog.context, accountSwitchDialog.requestParams,false ,new BindCallback(this ,type , data ) );

        } catch (JSONException e) {
            // If the data is not valid JSON, no login request is sent and the loading dialog closes.
            e.printStackTrace();
            accountSwitchDialog.loadingDialog.cancel();
        }
    }
}
