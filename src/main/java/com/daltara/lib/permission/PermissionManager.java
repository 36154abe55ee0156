/*
 * request binds one activity, permissions collects names, and callback checks the manifest. It
 * then answers at once when all are held, or else hands the names and callback to a
 * RequestFragment, which asks for the missing ones and reads every permission back before
 * reporting. isGranted and openSettings need no manager.
 */
package com.daltara.lib.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.daltara.lib.utils.permission.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Requests runtime permissions:
 * {@code PermissionManager.request(activity).permissions(groups...).callback(cb)}.
 * The system result goes to a headless fragment added to the activity, so the activity needs no
 * code for it. The callback gets onGranted(granted, all) when any permission is held and
 * onDenied(denied, never) when any is not; never is true when the system no longer asks for one of
 * the denied permissions.
 */
public final class PermissionManager {
    private final Activity activity;
    /**
     * Duplicates are kept, so a permission given in two groups can appear twice in the lists
     * handed to the callback.
     */
    private final List<String> permissions = new ArrayList<>();

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager request(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager permissions(String[]... groups) {
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    /**
     * Starts the request. Throws PermissionNotRegisteredException when a permission is missing from
     * the manifest.
     */
    public void callback(PermissionCallback callback) {
        // Runs first, so a permission missing from the manifest throws before anything is checked
        // or asked.
        checkRegistered(activity, permissions);
        String[] all = permissions.toArray(new String[0]);
        // An empty list counts as held here, so an empty request answers onGranted with an empty
        // list and true, unless checkRegistered threw.
        if (isGranted(activity, all)) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = all;
        fragment.callback = callback;
        // commitAllowingStateLoss adds the fragment even after the activity saved its state; the
        // result arrives later through the fragment.
        activity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String[]... groups) {
        for (String[] group : groups) {
            for (String permission : group) {
                if (!PermissionUtil.hasPermission(context, permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Opens the system settings page of this app.
     */
    public static void openSettings(Context context, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Needed when context is not an activity, since starting an activity from such a context
        // requires a new task.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void checkRegistered(Context context, List<String> permissions) {
        String[] declared;
        try {
            declared = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            declared = null;
        }
        // requestedPermissions is null when the manifest declares none, so then even an empty
        // request throws, with null as the permission.
        if (declared == null) {
            throw new PermissionNotRegisteredException(null);
        }
        List<String> declaredList = Arrays.asList(declared);
        for (String permission : permissions) {
            if (!declaredList.contains(permission)) {
                throw new PermissionNotRegisteredException(permission);
            }
        }
    }

    /**
     * Asks the system for the permissions not yet held and reports the outcome once.
     */
    public static class RequestFragment extends Fragment {
        static final String TAG = "hk_permission_request";
        private static final int REQUEST_CODE = 1025;
        /**
         * Set by callback before the fragment is added and not saved in state, so a fragment
         * rebuilt by the system has both null.
         */
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system after the request was made: nobody waits for it.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!PermissionUtil.hasPermission(getActivity(), permission)) {
                    missing.add(permission);
                }
            }
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
            // callback is null once a result was reported or after a rebuild, so any later result
            // is ignored.
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            Activity activity = getActivity();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            // The outcome is read back with hasPermission over the whole original list, so
            // permissions held before the dialog also land in granted.
            for (String permission : permissions) {
                if (PermissionUtil.hasPermission(activity, permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    // One denied permission without rationale is enough: if denied A still shows a
                    // rationale and B does not, never is true.
                    never |= !shouldShowRequestPermissionRationale(permission);
                }
            }
            // The callback is cleared and the fragment removed before calling out, so a second
            // delivery finds nothing to report.
            PermissionCallback result = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Both can fire: with A granted and B denied, onGranted(granted, false) runs first,
            // then onDenied.
            if (!granted.isEmpty()) {
                result.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                result.onDenied(denied, never);
            }
        }
    }
}
