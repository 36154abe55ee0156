/*
 * Named getters and setters over PrefsHelper for the SDK's stored flags, the last account and an
 * SDK URL override. Each getter and setter pair shares one key, and the account is stored
 * Base64-encoded and decoded on read.
 */
package com.daltara.lib.utils.prefs;

import android.content.Context;
import android.util.Base64;

import com.daltara.lib.utils.GameData;

/**
 * 封装 SharedPreference  操作
 */
public class HkSettings extends PrefsHelper {


    public static void setRated(Context context, boolean rated){
        PrefsHelper.putBoolean(context, "hk_rating", rated);
    }

    public static void setAccount(Context context, String account){
        // Encodes with the platform default charset and Base64.DEFAULT, which adds line breaks;
        // getAccount decodes it the same way.
        PrefsHelper.putString(context,"hk_account", Base64.encodeToString(account.getBytes(), Base64.DEFAULT));
    }

    public static void setInitialized(Context context, boolean init){
        PrefsHelper.putBoolean(context,"hk_init", init);
    }

    public static boolean isInitialized(Context context){
        return PrefsHelper.getBoolean(context, "hk_init", false);
    }

    public static String getSdkUrl(Context context){
        // Falls back to GameData.SDK_URL until setSdkUrl stores an override.
        return PrefsHelper.getString(context, "HK_SDK_URL", GameData.SDK_URL);
    }

    public static String getAccount(Context context){
        String account = PrefsHelper.getString(context, "hk_account", "");
        // Decodes the stored Base64 back to text with the default charset.
        return new String(Base64.decode(account.getBytes(), Base64.DEFAULT));
    }

    public static boolean isPermissionDenied(Context context){
        return PrefsHelper.getBoolean(context, "hk_permission_denied", false);
    }

    /**
     * Reads the key that setRated writes.
     */
    public static boolean isRated(Context context){
        return PrefsHelper.getBoolean(context, "hk_rating", false);
    }

    public static boolean isRationaleConfirmed(Context context){
        // The rationale flag uses the key "hk_permission", which is separate from the denied
        // flag's "hk_permission_denied".
        return PrefsHelper.getBoolean(context, "hk_permission", false);
    }

    public static void setPermissionDenied(Context context,boolean denied){
        PrefsHelper.putBoolean(context, "hk_permission_denied", denied);
    }

    public static void setSdkUrl(Context context, String url){
        PrefsHelper.putString(context, "HK_SDK_URL", url);
    }

    public static void setRationaleConfirmed(Context context, boolean confirmed){
        PrefsHelper.putBoolean(context, "hk_permission",confirmed);
    }

}
