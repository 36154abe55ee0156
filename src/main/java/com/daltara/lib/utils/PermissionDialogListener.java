/*
 * Click handler for the rationale dialog: marks the rationale as confirmed, then requests phone
 * state and storage permissions. The result goes to RationaleResultHandler, which reaches callback
 * through this object.
 */
package com.daltara.lib.utils;

import android.app.Activity;
import android.view.View;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.api.HkDialogListener;
import com.daltara.lib.permission.PermissionManager;
import com.daltara.lib.permission.PermissionNames;
import com.daltara.lib.utils.prefs.HkSettings;

final class PermissionDialogListener implements HkDialogListener {
    final Activity activity;

    final HkCallBack callback;

    PermissionDialogListener(Activity activity, HkCallBack callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onclick(View view) {
        // Stored before the request, so later RequestPermissionUtils calls skip the rationale
        // dialog.
        HkSettings.setRationaleConfirmed(this.activity, true);

        // Request permission
        PermissionManager
                .request(this.activity)
                .permissions(PermissionNames.PHONE_STATE, PermissionNames.STORAGE)
                .callback(new RationaleResultHandler(this));
    }
}
