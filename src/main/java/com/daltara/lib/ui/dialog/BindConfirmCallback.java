/*
 * Handles the result of the bind request sent from BindConfirmDialog. Both outcomes close the
 * loading dialog if one was given and show a toast, which carries the server error text on
 * failure. Only success also closes the confirm dialog, so after a failure the user can tap go
 * again or cancel.
 */
package com.daltara.lib.ui.dialog;

import android.widget.Toast;

import com.daltara.lib.api.HkCallBack;

class BindConfirmCallback implements HkCallBack {

    final LoadingDialog progress;
    final BindConfirmDialog dialog;

    BindConfirmCallback(BindConfirmDialog dialog, LoadingDialog progress) {
        this.dialog = dialog;
        this.progress = progress;
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        if (progress != null) {
            progress.cancel();
        }
        Toast.makeText(dialog.context, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String response) {
        if (progress != null) {
            progress.cancel();
        }
        Toast.makeText(dialog.context, "Account successfully bound", Toast.LENGTH_SHORT).show();
        dialog.cancel();

    }
}
