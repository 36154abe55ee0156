/*
 * Keeps SDK-wide settings in mutable statics with built-in defaults, and loadGame overwrites them
 * from a Properties source plus the app context. Other classes read the fields directly, so
 * loadGame has to run first. FileStore, for one, builds its file names from SDK_URL_File and
 * PAGENAME when its class loads, and would otherwise get names with both parts empty.
 */
package com.daltara.lib.utils;

import android.content.Context;

import com.daltara.lib.config.ConfigFlags;
import com.daltara.lib.utils.prefs.HkSettings;

import java.util.Properties;

/**
 * Data model class for game data
 */
public class GameData {
        public static  String GAME_ID = "";

        public static String ADJUST_TOKEN = "";

        public static long ADJUST_SECRETID = 0;

        public static long ADJUST_INFO1 = 0;

        public static long ADJUST_INFO2 = 0;

        public static long ADJUST_INFO3 = 0;

        public static long ADJUST_INFO4 = 0;

        public static String HKDTORID = "4";

        public static String SDK_VERSION = "1.8.2";

        public static String PF = "4";

        public static long HK_CL = 0;

        public static String CUSTOMERSERVICEID = "8";

        public static String CPYID = "1";

        public static String PAGENAME = "";

        public static String PAY_URL = "https://api-pay.sdkhost.example";

        public static String SDK_URL = "https://api-sdk.sdkhost.example";

        public static String REPORT_URL = "https://api-report.sdkhost.example";

        /**
         * Empty until loadGame derives it from SDK_URL.
         */
        public static String SDK_URL_File = "";

        /**
         * Base64 X.509 public key the requests are encrypted with (key RSA_PUBLIC_KEY); "" keeps
         * the key built into HttpClient.
         */
        public static String RSA_PUBLIC_KEY = "";

        public static void loadGame(Context context, Properties gameDataProp){
                // With null Properties every field keeps its default, including an empty PAGENAME
                // and SDK_URL_File.
                if(gameDataProp!=null){
                        PAGENAME = context.getPackageName();
                        // When GAME_ID, adjust, hk_channel or pf is absent, the field resets to a
                        // fixed default. When a URL, the key, CSID or CPYID is absent, the field
                        // keeps its current value, so a second call keeps what the first one set.
                        GAME_ID = gameDataProp.getProperty("GAME_ID") == null ? "" : gameDataProp.getProperty("GAME_ID");
                        PAY_URL = gameDataProp.getProperty("PAY_URL") == null ? PAY_URL : gameDataProp.getProperty("PAY_URL");
                        SDK_URL = gameDataProp.getProperty("SDK_URL") == null ? SDK_URL : gameDataProp.getProperty("SDK_URL");
                        // A URL stored with HkSettings.setSdkUrl replaces the SDK_URL property;
                        // with none stored, getSdkUrl gives back the value set just above.
                        SDK_URL = HkSettings.getSdkUrl(context);
                        REPORT_URL = gameDataProp.getProperty("REPORT_URL") == null ? REPORT_URL : gameDataProp.getProperty("REPORT_URL");
                        RSA_PUBLIC_KEY = gameDataProp.getProperty("RSA_PUBLIC_KEY") == null ? RSA_PUBLIC_KEY : gameDataProp.getProperty("RSA_PUBLIC_KEY");

                        ADJUST_TOKEN = gameDataProp.getProperty("adjust") == null ? "" : gameDataProp.getProperty("adjust");
                        // Long.parseLong throws NumberFormatException for text such as "12a". It
                        // is not caught here, so loadGame stops and every field after this one
                        // stays unchanged.
                        ADJUST_SECRETID = gameDataProp.getProperty("ad_id") == null ? 0 : Long.parseLong(gameDataProp.getProperty("ad_id"));
                        ADJUST_INFO1 = gameDataProp.getProperty("ad_info1") == null ? 0 : Long.parseLong(gameDataProp.getProperty("ad_info1"));
                        ADJUST_INFO2 = gameDataProp.getProperty("ad_info2") == null ? 0 : Long.parseLong(gameDataProp.getProperty("ad_info2"));
                        ADJUST_INFO3 = gameDataProp.getProperty("ad_info3") == null ? 0 : Long.parseLong(gameDataProp.getProperty("ad_info3"));
                        ADJUST_INFO4 = gameDataProp.getProperty("ad_info4") == null ? 0 : Long.parseLong(gameDataProp.getProperty("ad_info4"));
                        HKDTORID = gameDataProp.getProperty("hk_channel") == null ? "4" : gameDataProp.getProperty("hk_channel");
                        PF = gameDataProp.getProperty("pf") == null ? "4" : gameDataProp.getProperty("pf");

                        CUSTOMERSERVICEID = gameDataProp.getProperty("CSID") == null ? CUSTOMERSERVICEID : gameDataProp.getProperty("CSID");
                        CPYID = gameDataProp.getProperty("CPYID") == null ? CPYID : gameDataProp.getProperty("CPYID");

                        if (gameDataProp.getProperty("logDebug") != null) {
                                // Only the exact string "1" turns debug logging on; "true" turns
                                // it off, and an absent key leaves the flag as it was.
                                ConfigFlags.logDebug = gameDataProp.getProperty("logDebug").equals("1");
                        }

                        HK_CL = gameDataProp.getProperty("cl") == null ? 0 : Long.parseLong(gameDataProp.getProperty("cl"));

                        if(!SDK_URL.equals("")){
                                String[] tmp = SDK_URL.split("\\.");
                                SDK_URL_File = tmp[1];
                        }
                }
        }
}
