/*
 * Static settings: a debug flag, RSA key strings, a DES key string and the SDK version.
 */
package com.jallalor.lib.config;

public class CheckConfig {
    /**
     * Not final, so it can be switched at runtime; it defaults to false.
     */
    public static boolean isDebug = false;

    //RSA 私钥
    public static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
    //RSA 公钥
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDs/+wMKoIQwSakKW5j8FcUVJnK" +
            "FRwcdDWT2VYe7i+iiHQouLICqH2peLKtmHBPmWV75a0DTP1vKcHCUoz8pUYk0W9i" +
            "gWvElZxsUte0ulNaLeH2aRnV+3JjnIx/v9uMAVZi0VJn/rkgGHhinU/F2b2bh7i3" +
            "4Zuee/0swZevGybSjwIDAQAB";
    //DES加密 KEY
    public static final String DES_KEY = "";
    //SDK的版本号
    public static final String sdk = "1.2.0";
}
