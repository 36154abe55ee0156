/*
 * Writes messages to Android Log under one fixed tag; i always logs, while d, w and e log only
 * when CheckConfig.isDebug is true.
 */
package com.jallalor.lib.utils;

import android.util.Log;

import com.jallalor.lib.config.CheckConfig;

public class Logger {

    private static final String TAG = "hkSDK";

    public static void i(String message) {
        privateI(message);
    }

    public static void d(String message) {
        privateD(message);
    }

    public static void w(String message) {
        privateW(message);
    }

    public static void e(String message) {
        privateE(message);
    }

    private static void privateI(String message) {
        Log.i(TAG, message);
    }

    /**
     * Debug messages are written at info level, not with Log.d.
     */
    private static void privateD(String message) {
        if (CheckConfig.isDebug)
            Log.i(TAG, message);
    }

    private static void privateW(String message) {
        if (CheckConfig.isDebug)
            Log.w(TAG, message);
    }

    private static void privateE(String msg) {
        if (CheckConfig.isDebug)
            Log.e(TAG, msg);
    }

}
