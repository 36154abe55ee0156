/*
 * Process-wide account state filled by LoginHandle.getAccount; "" and -1 mean not set.
 */
package com.jallalor.lib.moudle.login.bean;

public class LoginBean {
    public static String gmail = "";
    public static String username = "";
    public static String facebook = "";
    public static String token = "";
    public static int uid = -1;


}
