/*
 * Static helpers that read and write string and boolean values in one private SharedPreferences
 * file named "hk_config". Each call fetches the preferences from the given context.
 */
package com.daltara.lib.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 封装 SharedPreference  操作
 */
public class PrefsHelper {

    public static String getString(Context context, String key, String defValue){
        SharedPreferences sp = context.getSharedPreferences("hk_config", Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static void putString(Context context, String key, String value){
        SharedPreferences mySharePreferences = context.getSharedPreferences("hk_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = mySharePreferences.edit();
        spEdit.putString(key, value);
        // apply() updates memory at once and writes to disk in the background. A read right after
        // sees the new value, but a process crash before the write can lose it.
        spEdit.apply();
    }

    public static void putBoolean(Context context, String key, boolean enable){
        SharedPreferences mySharePreferences = context.getSharedPreferences("hk_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = mySharePreferences.edit();
        spEdit.putBoolean(key, enable);
        spEdit.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue){
        SharedPreferences sp = context.getSharedPreferences("hk_config", Context.MODE_PRIVATE);
        // A key stored with a different type makes getBoolean throw ClassCastException.
        return sp.getBoolean(key, defValue);
    }



}
