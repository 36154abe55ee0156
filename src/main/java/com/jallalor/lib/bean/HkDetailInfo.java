/*
 * Static mutable holder for runtime settings such as the share logo, Adjust events and currency,
 * rating prompt values, the AIHelp section and a Facebook URL.
 */
package com.jallalor.lib.bean;

import org.json.JSONObject;

public class HkDetailInfo {
    public static String SHARE_LOGO= "";
    /**
     * Starts as an empty JSONObject, not null, so callers can query it before it is assigned.
     */
    public static JSONObject ADJUST_EVEN= new JSONObject();
    public static String ADJUST_CURRENCY= "";
    public static int RATING_POP= 0;
    public static int RATING_TIME= 0;
    public static String RATING_BGURL= "";
    public static String RATING_BTNURL= "";
    public static String RATING_TITURL= "";
    public static String RATING_STOREURL= "";
    public static String AIHELP_SECTIONID= "";
    public static String FB_URL= "";
}
