/*
 * Receives the result of the bind request that ThirdPartyLoginListener started. It closes the
 * BindAccountDialog's loading dialog and shows a toast, which carries the server message on
 * failure. On success, type "facebook" disables the Facebook button and any other type disables
 * the Google one. Either change takes effect only when the matching SdkConfig field is non-empty.
 */
package com.daltara.lib.ui.dialog;

import android.widget.Toast;

import com.daltara.lib.api.HkCallBack;

class ThirdPartyBindCallback implements HkCallBack {

    final ThirdPartyLoginListener listener;
    final String type;

    ThirdPartyBindCallback(ThirdPartyLoginListener listener, String type) {
        this.listener = listener;
        this.type = type;

    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        if (listener.dialog.progressDialog != null) {
            listener.dialog.progressDialog.cancel();
        }
        Toast.makeText(listener.dialog.context, errorMsg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSuccess(String response) {
        if (listener.dialog.progressDialog != null) {
            listener.dialog.progressDialog.cancel();
        }
        Toast.makeText(listener.dialog.context, "Account successfully bound", Toast.LENGTH_SHORT).show();

        if (type.equals("facebook")) {
            listener.dialog.showFacebookBound();
        } else {
            listener.dialog.showGoogleBound();
        }

    }
}
