/*
 * Connects a finished provider login to the bind request made on behalf of BindAccountDialog.
 */
package com.daltara.lib.ui.dialog;

import com.daltara.lib.login.LoginCallback;
import com.daltara.lib.channel.LoginFacade;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.net.params.RequestParams;
import com.daltara.lib.utils.Logger;

import java.util.Map;

/**
 * Receives the third-party login result and sends it, with the current SdkConfig.uid, as a bind
 * request.
 */
class ThirdPartyLoginListener implements LoginCallback {

    final BindAccountDialog dialog;

    ThirdPartyLoginListener(BindAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(String type, String data) {
        Logger.d("收到第三方回调" + data);
        // Starts from the common request parameters and adds the current uid, the provider type
        // and the provider's returned data as extension.
        Map<String, String> params = RequestParams.buildRequestParams(dialog.context);
        params.put("uid", SdkConfig.uid);
        params.put("type", type);
        params.put("extension", data);
        // Stored on the dialog so that ThirdPartyBindCallback and BindAccountDialog.cancel can
        // close it.
        dialog.progressDialog = LoadingDialog.show(dialog.context, "");
        LoginFacade.getInstance().requestVendorLogin(dialog.context, params, true, new ThirdPartyBindCallback(this, type));
    }
}
