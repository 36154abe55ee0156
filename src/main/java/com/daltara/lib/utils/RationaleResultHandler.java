package com.daltara.lib.utils;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.daltara.lib.permission.PermissionCallback;
import com.daltara.lib.ui.dialog.PermissionDialog;
import com.daltara.lib.utils.prefs.HkSettings;

import java.util.List;

/**
 * Handles the permission result after the rationale dialog. If the system would still show a
 * rationale, a dialog with false is shown. When some are refused, no rationale applies and no
 * denial has been recorded, a dialog with true is shown once and the denial is stored. All granted
 * reports success; any other case calls neither callback.
 */
class RationaleResultHandler implements PermissionCallback {
    final PermissionDialogListener activityHolder;

    RationaleResultHandler(PermissionDialogListener dialogListener) {
        this.activityHolder = dialogListener;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        boolean phoneRationale = ActivityCompat.shouldShowRequestPermissionRationale(this.activityHolder.activity, Manifest.permission.READ_PHONE_STATE);
        boolean writeRationale = ActivityCompat.shouldShowRequestPermissionRationale(this.activityHolder.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean readRationale = ActivityCompat.shouldShowRequestPermissionRationale(this.activityHolder.activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean deniedBefore = HkSettings.isPermissionDenied(this.activityHolder.activity);

        if (readRationale | writeRationale | phoneRationale) {
            // Initialize dialog
            PermissionDialog dialog = new PermissionDialog(this.activityHolder.activity, false, new RationaleAskAgainCallback(this));
            dialog.show();
        } else if (!all & !phoneRationale & !writeRationale & !readRationale & !deniedBefore) {
            // Initialize dialog
            PermissionDialog dialog = new PermissionDialog(this.activityHolder.activity, true, new RationaleSettingsCallback(this));
            dialog.show();
            HkSettings.setPermissionDenied(this.activityHolder.activity, true);
        } else if (all) {
            this.activityHolder.callback.onSuccess("");
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // Only a permanent denial reports success; other denials leave the callback uncalled.
        if (never) {
            this.activityHolder.callback.onSuccess("");
        }
    }
}
