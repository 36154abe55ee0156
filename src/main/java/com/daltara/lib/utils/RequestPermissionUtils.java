package com.daltara.lib.utils;

import android.app.Activity;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.permission.PermissionManager;
import com.daltara.lib.permission.PermissionNames;
import com.daltara.lib.ui.dialog.PermissionRationaleDialog;
import com.daltara.lib.utils.prefs.HkSettings;

/**
 * Utility class for runtime permission management.
 * <p>
 * This class handles requesting the Android runtime permissions
 * (phone state and storage) required by the application.
 * It encapsulates permission request logic and provides a unified
 * interface for checking and requesting permissions.
 *
 * <p>Usage Example:</p>
 * <pre>{@code
 * RequestPermissionUtils.requestPermission(activity, new HkCallBack() {
 *     public void onSuccess(String token) {
 *         // Done asking; success is reported whether or not all were granted
 *     }
 *
 *     public void onFailure(int error, String message) {
 *         // Not reached: the permission dialogs report success only
 *     }
 * });
 * }</pre>
 *
 */
public class RequestPermissionUtils {

    /**
     * Requests runtime permissions where the system has them (Android 6.0 and later).
     * <p>
     * If both phone state and storage permissions are already granted,
     * this method will return success immediately. Otherwise, it may
     * display a rationale dialog explaining why permissions are needed
     * before requesting them.
     * 
     *
     * @param context  activity used for accessing permission services
     * @param callBack callback invoked after permission results are returned
     */
    public static void requestPermission(Activity context, HkCallBack callBack){
        // Does the system have runtime permissions?
        if (RuntimePermissionCheck.isSupported()) {
            // Check for permission
            if (!PermissionManager.isGranted(context, PermissionNames.PHONE_STATE) | !PermissionManager.isGranted(context, PermissionNames.STORAGE)) {
                // Rationale dialog not confirmed yet
                if(!HkSettings.isRationaleConfirmed(context)) {
                    // Initialize dialog
                    PermissionRationaleDialog dialog = new PermissionRationaleDialog(context, new PermissionDialogListener(context, callBack));
                    dialog.show();
                } else {
                    // Request permission
                    PermissionManager
                            .request(context)
                            .permissions(PermissionNames.PHONE_STATE, PermissionNames.STORAGE)
                            .callback(new PermissionResultHandler(callBack, context));
                }
            } else { // Permission is granted
                callBack.onSuccess("");
            }
        } else {
            // Below Android 6.0 every declared permission is granted, so callers get success.
            callBack.onSuccess("");
        }
    }
}
