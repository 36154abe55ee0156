/*
 * Negative int failure codes for request, empty-response, bad-result and JSON-parse errors,
 * matching the code type of HkCallBack.onFailure.
 */
package com.jallalor.lib.bean;

public class HkExceptionCode {
    //请求失败
    public static final int requestFailureCode = -1;
    //请求没有内容
    public static final int requestNoConnectCode = -2;
    //数据结果出错
    public static final int resultNullCode = -3;
    //解析json数据出错
    public static final int json_code = -4;
}
