package com.daltara.lib.utils;

import android.os.Build;

/**
 * Runtime permissions exist from Android 6.0 (API 23); below it everything declared is granted.
 */
final class RuntimePermissionCheck {

    static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
