package com.daltara.lib.config;

/**
 * Login state of this process, filled from the login response. Every field is "" until then, as
 * callers compare with "" and send the token as a header.
 */
public class SdkConfig {
    public static String uid = "";
    public static String token = "";
    public static String username = "";
    public static String gmail = "";
    public static String facebook = "";
}
