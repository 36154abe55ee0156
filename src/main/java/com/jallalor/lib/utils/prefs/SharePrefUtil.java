/*
 * Reads and writes string, boolean, int and long values in one private SharedPreferences file
 * named by LINK_PREFS. Every call fetches that file from the given Context, so the class holds no
 * state of its own. Writers use apply, which updates the in-memory copy at once and saves to disk
 * in the background.
 */
package com.jallalor.lib.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtil {

    /**
     * 不要更改 LINK_PREFS
     */
    private static final String LINK_PREFS = "hk_config";

    public static void putStringData(Context context, String key, String value) {
        SharedPreferences prf = context.getSharedPreferences(
                LINK_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prf.edit();
        editor.putString(key, value);
        // apply reports no disk errors, but a read made right after it already sees the new value.
        editor.apply();
    }

    public static String getStringData(Context context, String key, String dValue) {
        SharedPreferences prf = context.getSharedPreferences(
                LINK_PREFS, Context.MODE_PRIVATE);
        // dValue is returned only when the key is absent. A key stored with another type makes
        // getString throw ClassCastException.
        return prf.getString(key, dValue);
    }

    public static void putBooleanData(Context context, String key, boolean value) {
        SharedPreferences prf = context.getSharedPreferences(
                LINK_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prf.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBooleanData(Context context, String key, boolean dValue) {
        SharedPreferences prf = context.getSharedPreferences(
                LINK_PREFS, Context.MODE_PRIVATE);
        // As with strings, a key written with a non-boolean type throws ClassCastException instead
        // of returning dValue.
        return prf.getBoolean(key, dValue);
    }

    public static void putIntData(Context context, String key, int value) {
        SharedPreferences prf = context.getSharedPreferences(
                LINK_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prf.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getIntData(Context context, String key, int dValue) {
        SharedPreferences prf = context.getSharedPreferences(
                LINK_PREFS, Context.MODE_PRIVATE);
        return prf.getInt(key, dValue);
    }

    public static long getLongData(Context context, String key, long dValue) {
        SharedPreferences prf = context.getSharedPreferences(
                LINK_PREFS, Context.MODE_PRIVATE);
        // getLong throws ClassCastException if the key holds an int written by putIntData, because
        // int and long are stored as separate types.
        return prf.getLong(key, dValue);
    }

    public static void putLongData(Context context, String key, long value) {
        SharedPreferences prf = context.getSharedPreferences(
                LINK_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prf.edit();
        editor.putLong(key, value);
        // The same apply behaviour as the other writers applies, so the new long is visible to
        // readers at once.
        editor.apply();
    }
}
