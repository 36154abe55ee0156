/*
 * Stores the login account and two boolean flags in the SharePrefUtil preference file. The account
 * is kept Base64 encoded instead of as plain text.
 */
package com.jallalor.lib.utils.prefs;

import android.content.Context;
import android.util.Base64;

public class LoginDataConfig extends SharePrefUtil {

    private static final String HK_INIT = "hk_init";
    private static final String HK_ACCOUNT = "hk_account";
    private static final String HK_RATING = "hk_rating";

    /**
     * 记录登陆账号
     */
    public static void setloginAccount(Context c, String value) {
        // The bytes come from value.getBytes in the default charset, and a null value throws here.
        String account = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
        putStringData(c, HK_ACCOUNT, account);
    }

    public static String getloginAccount(Context c) {
        String account = getStringData(c, HK_ACCOUNT, "");
        // With nothing stored, the empty default decodes to an empty account, never null.
        return new String(Base64.decode(account.getBytes(), Base64.DEFAULT));
    }

    public static void setHkInit(Context c, boolean value) {
        putBooleanData(c, HK_INIT, value);
    }

    public static boolean getHkInit(Context c) {
        // Reads false until setHkInit has stored a value.
        return getBooleanData(c, HK_INIT, false);
    }

    public static void setHK_RATING(Context c, boolean value) {
        putBooleanData(c, HK_RATING, value);
    }

    public static boolean getHK_RATING(Context c) {
        // Like the init flag, this reads false until a value is written.
        return getBooleanData(c, HK_RATING, false);
    }

}
