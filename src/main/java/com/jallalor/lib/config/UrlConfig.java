/*
 * Builds endpoint URLs once by appending fixed paths to three GameData base URLs. Report endpoints
 * use REPORT_URL, order and payment endpoints use PAY_URL, and user and package endpoints use
 * SDK_URL.
 */
package com.jallalor.lib.config;

import com.jallalor.lib.utils.GameData;

//服务器地址请求地址配置
public class UrlConfig {
    //提交地址
    private static String SDK_URL = GameData.SDK_URL;
    /**
     * Copied when the class loads, so if GameData's base URLs change later, none of these strings
     * change with them.
     */
    private static String REPORT_URL = GameData.REPORT_URL;
    private static String PAY_URL = GameData.PAY_URL;

    //=============== 统计打点 ===============
    public static String active = REPORT_URL + "/v1/report/active";

    //=============== 游戏接口 ===============
    //    用户创建
    public static String create = SDK_URL + "/v1/users/create";
    //    商品信息
    public static String vendor = SDK_URL + "/v1/users/vendor";
    //    创建订单
    public static String orders = PAY_URL + "/v1/orders/create";
    //    google支付
    public static String googlepay = PAY_URL + "/v1/orders/googlePay";
    //    详情
    public static String detail = SDK_URL + "/v1/packages/detail";
    //    rating
    public static String rating = REPORT_URL + "/v1/report/rating";
    //    huawei
    public static String HUAWEI = PAY_URL + "/v1/orders/huaweiPay";
}
