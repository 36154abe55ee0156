/*
 * Negative integer codes, each distinct, for ways a request or its result can fail.
 */
package com.daltara.lib.bean;

public class HkExceptionCode {

    public static final int requestFailureCode  = -1;
    public static final int requestNoConnectCode = -2;
    public static final int resultNullCode = -3;
    public static final int json_code = -4;
}
