/*
 * Holds process-wide settings in public static mutable fields that any code can read or overwrite
 * directly. Each field keeps the default given here until something assigns it.
 */
package com.daltara.lib.bean;

import org.json.JSONObject;

public class HkDetailInfo {
    public static String SHARE_LOGO = "";

    public static String SHARE_TYPE = "";
    public static String SHARE_URL = "";

    /**
     * This is one shared JSONObject instance, so a change made through this field is seen by every
     * reader.
     */
    public static JSONObject ADJUST_EVEN = new JSONObject();

    public static String ADJUST_CURRENCY = "USD";

    public static int RATING_POP = 0;
    public static int RATING_TIME = 0;
    public static String RATING_BGURL = "";
    public static String RATING_BTNURL = "";
    public static String RATING_TITURL = "";
    public static String RATING_STOREURL = "";
    public static String AIHELP_SECTIONID="";
    public static String FB_URL = "";

    public static String MTN_SWITCH = "";
    public static String MTN_TIME = "";
    public static String MTN_NOTICE = "";

    public static String LEFTURL="";
    public static String RIGHTURL="";

    public static String PP_URl = "";

    public static String SPLASH_BG =  "";

    /**
     * Starts as the string "0" rather than empty, unlike most strings here.
     */
    public static String FCMTOKEN = "0";

    public static int UPDATE_VERSION = 0;
    public static String UPDATE_URL = "";
    public static String UPDATE_MSG = "";
    public static int UPDATE_CODE = 0;

    /**
     * Both bind flags start at 1, while the other ints start at 0.
     */
    public static int FACEBOOK_BIND = 1;
    public static int GOOGLE_BIND = 1;

    public static String GOOGLE_ADS_ID = "";

}
