package com.daltara.lib.ui.dialog;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.daltara.lib.permission.PermissionCallback;
import com.daltara.lib.utils.prefs.HkSettings;

import java.util.List;

/**
 * Handles the outcome of the permission request made by PermissionDialog.
 */
class PermissionRequestCallback implements PermissionCallback {

    final PermissionDialog dialog;

    PermissionRequestCallback(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * dialog.context must be an Activity, or the casts below throw ClassCastException.
     */
    @Override
    public void onGranted(List<String> grantedList, boolean allGranted) {
        // With some refused, no rationale for any of the three permissions means the user chose
        // "don't ask again"
        boolean neverAsk = !ActivityCompat.shouldShowRequestPermissionRationale((Activity) dialog.context, Manifest.permission.READ_PHONE_STATE);
        neverAsk &= !ActivityCompat.shouldShowRequestPermissionRationale((Activity) dialog.context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        neverAsk &= !ActivityCompat.shouldShowRequestPermissionRationale((Activity) dialog.context, Manifest.permission.READ_EXTERNAL_STORAGE);

        // All granted reports success and closes this dialog. Otherwise, never asking opens a new
        // PermissionDialog with the flag set to true, records the denial in HkSettings, and closes
        // this dialog.
        if (allGranted) {
            if (dialog.callback != null) {
                dialog.callback.onSuccess("");
            }
            dialog.cancel();
        } else if (neverAsk) {
            new PermissionDialog(dialog.context, true, dialog.callback).show();
            HkSettings.setPermissionDenied(dialog.context, true);
            dialog.cancel();
        }
    }

    @Override
    public void onDenied(List<String> deniedList, boolean neverAsk) {
        // A permanent denial still reports onSuccess(""), so the caller goes on without the
        // permissions. A denial that can be asked again leaves the dialog open.
        if (neverAsk) {
            if (dialog.callback != null) {
                dialog.callback.onSuccess("");
            }
            dialog.cancel();
        }
    }
}
