/*
 * Takes the result of the direct request that RequestPermissionUtils makes once the rationale was
 * confirmed. It then either shows a PermissionDialog whose callback holds this object, or reports
 * success to callback.
 */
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
 * the same as in RationaleResultHandler, but any remaining case reports success.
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
        // shouldShowRequestPermissionRationale is true after an earlier refusal without
        // never-ask-again, so any true here means the system prompt can still appear.
        boolean phoneRationale = ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.READ_PHONE_STATE);
        boolean writeRationale = ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean readRationale = ActivityCompat.shouldShowRequestPermissionRationale(this.activity,Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean deniedBefore = HkSettings.isPermissionDenied(this.activity);

        // The non-short-circuit | and & act on plain booleans here, so they give the same results
        // as || and &&.
        if(readRationale | writeRationale | phoneRationale){
            // Initialize dialog
            PermissionDialog dialog = new PermissionDialog(this.activity, false, new PermissionAskAgainCallback(this));
            dialog.show();
        }else if (!all & !phoneRationale & !writeRationale & !readRationale & !deniedBefore){
            // Initialize dialog
            PermissionDialog dialog = new PermissionDialog(this.activity, true, new PermissionSettingsCallback(this));
            dialog.show();
            // Recorded after showing, so a later partial grant with no rationale falls through to
            // success instead of this dialog.
            HkSettings.setPermissionDenied(this.activity, true);
        } else {
            // For example, all false, no rationale and deniedBefore true lands here and still
            // reports success.
            this.callback.onSuccess("");
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // With never false, neither callback method runs.
        if(never) {
            this.callback.onSuccess("");
        }
    }
}
