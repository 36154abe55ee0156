/*
 * Holds game configuration in mutable static fields, filled by loadGame from a Properties object
 * and read by other SDK classes. Text fields default to empty and numeric ones to 0. The channel
 * is the exception: it falls back to 4 when its key is absent.
 */
package com.jallalor.lib.utils;

import android.content.Context;

import java.util.Properties;

public class GameData {
    //从配置文件获取的信息
    public static String GAME_ID = "";//游戏的ID
    public static String PAGENAME = "";//游戏的包名
    public static String SDK_URL = "";//游戏的SDK信息
    public static String SDK_URL_File = "";//游戏的SDK信息的文件名
    public static String PAY_URL = "";//游戏支付地址
   public static String SDK_VERSION = "";//SDK版本
    public static String REPORT_URL = "";//游戏充值上报地址
    public static String ADJUST_TOKEN = "";//ADJUST信息
    public static long ADJUST_SECRETID= 0;//ADJUST信息
    public static long ADJUST_INFO1  = 0;//ADJUST信息
    public static long ADJUST_INFO2  = 0;//ADJUST信息
    public static long ADJUST_INFO3 = 0;
    public static long ADJUST_INFO4 = 0;
    public static long HK_CL = 0;
    public static String HKDTORID = "";

    /**
     * 读取游戏的配置文件
     * @param activity
     * @param prop
     */
    public static void loadGame(Context activity, Properties prop){
        // A null Properties leaves every field, including PAGENAME, at its previous value.
        if(prop != null) {
            PAGENAME = activity.getPackageName();
            GAME_ID = prop.getProperty("GAME_ID") != null ? prop.getProperty("GAME_ID") : "";
            PAY_URL = prop.getProperty("PAY_URL") != null ? prop.getProperty("PAY_URL") : "";
            SDK_URL = prop.getProperty("SDK_URL") != null ? prop.getProperty("SDK_URL") : "";
            REPORT_URL = prop.getProperty("REPORT_URL") != null ? prop.getProperty("REPORT_URL") : "";
            SDK_VERSION = prop.getProperty("SDK_VERSION") != null ? prop.getProperty("SDK_VERSION") : "";
            ADJUST_TOKEN = prop.getProperty("adjust") != null ? prop.getProperty("adjust") : "";
            // Long.parseLong throws NumberFormatException on a non-numeric value and nothing here
            // catches it. Fields assigned before the bad key keep their new values, and later ones
            // keep their old values.
            ADJUST_SECRETID = prop.getProperty("ad_id") != null ? Long.parseLong(prop.getProperty("ad_id")) : 0;
            ADJUST_INFO1 = prop.getProperty("ad_info1") != null ? Long.parseLong(prop.getProperty("ad_info1")) : 0;
            ADJUST_INFO2 = prop.getProperty("ad_info2") != null ? Long.parseLong(prop.getProperty("ad_info2")) : 0;
            ADJUST_INFO3 = prop.getProperty("ad_info3") != null ? Long.parseLong(prop.getProperty("ad_info3")) : 0;
            ADJUST_INFO4 = prop.getProperty("ad_info4") != null ? Long.parseLong(prop.getProperty("ad_info4")) : 0;
            HKDTORID = prop.getProperty("hk_channel") != null ? prop.getProperty("hk_channel") : "4";
            HK_CL = prop.getProperty("cl") != null ? Long.parseLong(prop.getProperty("cl")) : 0;
            if(!SDK_URL.equals("")) {
                // Takes the second dot-separated part of SDK_URL, so a.b.c gives b; a value with
                // no dot throws ArrayIndexOutOfBoundsException.
                SDK_URL_File = SDK_URL.split("\\.")[1];
            }
        }
    }
}
