package com.daltara.lib.utils;

import android.util.Log;

import com.daltara.lib.config.ConfigFlags;

/**
 * Utility class for application logging
 */
public class Logger {
    private final static String TAG = "hkSDK";

    /**
     * Output goes through privateD, so it appears only while debug logging is enabled.
     */
    public static void d(String msg) {
        privateD(msg);
    }

    public static void e(String msg) {
        privateE(msg);
    }

    public static void w(String msg) {
        privateW(msg);
    }

    public static void i(String msg) {
        privateI(msg);
    }

    // Debug output, printed at info level while debug logging is enabled
    private static void privateD(String msg) {
        if (ConfigFlags.logDebug) {
            Log.i(TAG, msg);
        }
    }

    //错误
    private static void privateE(String msg) {
        // Error output, printed only while debug logging is enabled.
        if (ConfigFlags.logDebug) {
            Log.e(TAG, msg);
        }
    }

    // Warning, printed while debug logging is enabled
    private static void privateW(String msg) {
        if (ConfigFlags.logDebug) {
            Log.w(TAG, msg);
        }
    }

    // Always printed
    private static void privateI(String msg) {
        Log.i(TAG, msg);
    }

}
