/*
 * Holds the server endpoint URLs as static strings, each built by joining one of three base URLs
 * taken from GameData with a fixed path. The derived fields are computed once, when the class
 * initializes. If the base fields are reassigned afterwards, updata must be called to rebuild
 * them, because it reads UrlConfig's own base fields rather than GameData.
 */
package com.daltara.lib.config;

import com.daltara.lib.utils.GameData;

public class UrlConfig {

	// SDK_URL 服务器地址
	public static String SDK_URL = GameData.SDK_URL;
	public static String REPORT_URL = GameData.REPORT_URL;
	public static String PAY_URL = GameData.PAY_URL;

	/**
	 * Report endpoints use REPORT_URL, account and package ones SDK_URL, and order ones PAY_URL.
	 * For example, a REPORT_URL of B gives B + "/v1/report/active".
	 */
	public static String active = UrlConfig.REPORT_URL+"/v1/report/active";

	public static String create = UrlConfig.SDK_URL + "/v1/users/create";


	public static String vendor = UrlConfig.SDK_URL + "/v1/users/vendor";
	
	public static String orders = UrlConfig.PAY_URL + "/v1/orders/create";

	public static String googlepay = UrlConfig.PAY_URL + "/v1/orders/googlePay";
	public static String  detail=UrlConfig.SDK_URL+"/v1/packages/detail";
	//评价

	public static String rating=UrlConfig.REPORT_URL+"/v1/report/rating";
	
	//华为支付
	public static String HUAWEI = UrlConfig.PAY_URL + "/v1/orders/huaweiPay";
	
	// 支付渠道
	public static String CHANNEL_PAY = HUAWEI;
	
	// 应用内交互接口
	public static String EVENT = UrlConfig.REPORT_URL + "/v1/interaction/event";
	
	//上报GAID接口
	public static String GAID  =UrlConfig.REPORT_URL+"/v1/report/gaid";

	/**
	 * 客服地址
	 */
	public static String CUSTOMERSERVICE = "https://cs.game.example";


	/**
	 * Rebuilds every derived endpoint from the current base URLs.
	 */
	public static void updata(){

		active = UrlConfig.REPORT_URL+"/v1/report/active";

		create = UrlConfig.SDK_URL + "/v1/users/create";

		vendor = UrlConfig.SDK_URL + "/v1/users/vendor";

		orders = UrlConfig.PAY_URL + "/v1/orders/create";

		googlepay = UrlConfig.PAY_URL + "/v1/orders/googlePay";

		detail=UrlConfig.SDK_URL+"/v1/packages/detail";
		rating=UrlConfig.REPORT_URL+"/v1/report/rating";

		//华为支付
		HUAWEI = UrlConfig.PAY_URL + "/v1/orders/huaweiPay";

		// CHANNEL_PAY is reassigned after HUAWEI so that it picks up the rebuilt value rather than
		// the old one.
		CHANNEL_PAY = HUAWEI;

		EVENT = UrlConfig.REPORT_URL + "/v1/interaction/event";

		GAID=UrlConfig.REPORT_URL+"/v1/report/gaid";
	}



}
