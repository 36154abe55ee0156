package com.daltara.lib.utils;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.permission.PermissionCallback;
import com.daltara.lib.ui.dialog.PermissionDialog;
import com.daltara.lib.utils.prefs.HkSettings;

import java.util.List;

/**
 * Handles permission results for requests made without the rationale dialog. Dialog choices are
 * the same as in PermissionDeniedHandler, but any remaining case reports success.
 */
final class PermissionResultHandler  implements PermissionCallback {
    final HkCallBack callback;

    final Activity activity;

    PermissionResultHandler(HkCallBack callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        boolean b1 = ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.READ_PHONE_STATE);
        boolean b2 = ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean b3 = ActivityCompat.shouldShowRequestPermissionRationale(this.activity,Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean b4 = HkSettings.isPermissionDenied(this.activity);

        if(b3 | b2 | b1){
            // Initialize dialog
            PermissionDialog dialog = new PermissionDialog(this.activity, false, new PermissionAskAgainCallback(PermissionResultHandler.this));
            dialog.show();
        }else if (!all & !b1 & !b2 & !b3 & !b4){
            // Initialize dialog
            PermissionDialog dialog = new PermissionDialog(this.activity, true, new PermissionSettingsCallback(PermissionResultHandler.this));
            dialog.show();
            // The denied flag is stored right after showing the dialog, so this dialog appears at
            // most once.
            HkSettings.setPermissionDenied(this.activity, true);
        } else {
            this.callback.onSuccess("");
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // Non-permanent denials call neither callback.
        if(never) {
            this.callback.onSuccess("");
        }
    }
}
