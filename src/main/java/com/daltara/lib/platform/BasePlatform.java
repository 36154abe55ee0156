/*
 * Gives a channel a default ILogicApi: the lifecycle, account, sharing and reporting hooks do
 * nothing, and a subclass overrides what its channel needs. Payment runs in two legs. First, pay
 * with PayParams posts an order, and PayOrderCallback hands the raw reply to the subclass's
 * payResult. After the channel purchase, the subclass calls the five-argument pay, which sends a
 * PATCH through the map pay, and ChannelPayCallback calls delivered on code 200. loginToken passes
 * a channel login token to LoginFacade.
 */
package com.daltara.lib.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.daltara.lib.net.HttpClient;
import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.api.ILogicApi;
import com.daltara.lib.api.IhkListener;
import com.daltara.lib.channel.LoginFacade;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.bean.RoleParams;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.config.UrlConfig;
import com.daltara.lib.net.params.RequestParams;
import com.daltara.lib.utils.GameData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Default ILogicApi implementation. Lifecycle hooks are no-ops; a channel subclass overrides only
 * what it needs. Only payResult must be supplied.
 */
public abstract class BasePlatform implements ILogicApi {

	/**
	 * Holds the callback from the latest login call; it is private, so subclasses cannot read it.
	 */
	private HkCallBack loginCallBack = null;

	@Override
	public void init(Activity context, HkCallBack back) {

	}

	@Override
	public void initOnApplication(Context context) {

	}

	@Override
	public void onCreate(Context context, Bundle savedInstanceState) {

	}

	@Override
	public void onStart(Context context) {

	}

	@Override
	public void onStop(Context context) {

	}

	@Override
	public void onPause(Context context) {

	}

	@Override
	public void onResume(Context context) {

	}

	@Override
	public void onRestart(Context context) {

	}

	@Override
	public void onDestroy(Context context) {

	}

	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

	}
	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {

	}

	@Override
	public void onSaveInstanceState(Context context, Bundle outState) {

	}

	@Override
	public void onNewIntent(Context context, Intent intent) {

	}

	@Override
	public boolean onBackPressed(Context context) {
		return false;
	}

	@Override
	public void login(Context context, HkCallBack loginCallBack) {
		// The base login starts no channel login; it only keeps the callback.
		this.loginCallBack = loginCallBack;
	}

	/***
	 * 添加你的渠道登录回调
	 *
	 * @param listener
	 */
	@Override
	public void addCallback(IhkListener listener) {
		// nothing
	}

	@Override
	public void logout(Context context) {

	}

	@Override
	public void setLogoutCallback(HkCallBack back) {

	}

	/****
	 * 用户登录token通知游戏服务端验证
	 *
	 * @param extension
	 */
	protected void loginToken(Context context, String extension, String channel, HkCallBack loginCallBack) {
		// Common request fields go in first, then type names the channel, username is empty and
		// extension carries the channel's login data for the server to verify.
		Map<String, String> params = RequestParams.buildRequestParams(context);
		params.put("type", channel);
		params.put("username", "");
		params.put("extension", extension);
		// The callback goes to LoginFacade, so the login result reaches the caller from there and
		// not from this method.
		LoginFacade.getInstance(). requestLogin(context,params,false,loginCallBack);
	}

	@Override
	public void pay(Context context, PayParams params, final HkCallBack back) {
		Map<String, String> map = RequestParams.buildRequestParams(context);
		// uid and token are read from SdkConfig's static fields at call time, so the order carries
		// whatever session is stored there.
		map.put("uid", SdkConfig.uid);
		map.put("token", SdkConfig.token);
		map.put("pf", GameData.PF);
		// Appending an empty string turns the numeric price into its string form.
		map.put("money", params.getMoney() + "");// 产品价格
		map.put("sid", params.getServerID());// 区服的ID
		map.put("roleid", params.getRoleID());// 角色的ID
		map.put("rolename", params.getRoleName());// 角色名称
		map.put("productid", params.getProductID());// (游戏后台)订单产品的ID
		// Optional fields are added only when non-null, so the request leaves out a missing value
		// instead of sending it.
		if (params.getProductDesc() != null)
			map.put("productdesc", params.getProductDesc());// 产品描述
		if (params.getProductName() != null)
			map.put("productname", params.getProductName());// 产品名称
		if (params.getVip() != null)
			map.put("vip", params.getVip()); // 角色VIP级别
		if (params.getCountry() != null)
			map.put("country", params.getCountry());
		if (params.getCurrency() != null)
			map.put("currency", params.getCurrency());
		if (params.getExtension() != null)
			map.put("extension", params.getExtension());// 其他需要的参数
		// PayOrderCallback keeps this platform, the params and back, so payResult later gets the
		// same order data along with the server reply.
		HttpClient.post(UrlConfig.orders, map, true , new PayOrderCallback(this, context, params, back));

	}

	/****
	 * 支付结果回调
	 *
	 * @param context
	 * @param params
	 * @param res
	 * @param back
	 */
	public abstract void payResult(final Context context, PayParams params, String res, final HkCallBack back);

	/*****
	 * 游戏支付完成
	 *
	 * @param params
	 */
	protected void pay(Context context, Map<String, String> params) {
		// putAll runs after the channel fields, so a common request field with the same key
		// replaces the channel value.
		params.putAll(RequestParams.buildRequestParams(context));
		// signature_data is read back from the map and given to ChannelPayCallback as the purchase
		// data that delivered receives on code 200.
		HttpClient.patch(UrlConfig.CHANNEL_PAY, params,true, new ChannelPayCallback(this, context, params.get("signature_data")));
	}

	/**
	 * Called when the server accepted a channel purchase (code 200); a platform whose store keeps
	 * purchases until they are consumed consumes it here.
	 */
	protected void delivered(Context context, String purchaseData) {
	}

	/*****
	 * Reports a completed channel payment with its signature data and order number.
	 */
	protected void pay(Context context, String signatureData, String signature, String money, String outTradeNo) {
		// Packs the four payment fields under the keys the server expects, then sends them through
		// the map pay, which adds the common fields.
		Map<String, String> params = new HashMap<>();
		params.put("signature_data", signatureData);
		params.put("signature", signature);
		params.put("out_trade_no", outTradeNo);
		params.put("money", money);
		pay(context, params);
	}

	/*****
	 * 角色相关信息上报
	 *
	 * @param context
	 * @param params
	 */
	@Override
	public void reportData(Context context, RoleParams params) {

	}

	@Override
	public void loadSetting(Context context, RoleParams params) {

	}

	@Override
	public void showCS(RoleParams params) {

	}

	@Override
	public void exitGame(Context context) {

	}

	@Override
	public void exitGame(Context context, HkCallBack back) {

	}

	@Override
	public void eventName(String value, double money) {
		// nothing
	}

	@Override
	public void loadPrivacyPolicy(Context context) {
	}
	@Override
	public String getGameUrl() {
		return null;
	}
	@Override
	public void queryGoogleProduct(List<String> productIdList){

	}

	@Override
	public void facebookShareWithBitmap(Activity activity, HkCallBack back) {

	}
	@Override
	public void facebookShareWithBitmap(Activity activity) {

	}
}
