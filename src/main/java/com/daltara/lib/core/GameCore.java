/*
 * Provides the SDK entry points a game calls: init, login, pay, lifecycle forwarding, exit,
 * settings, sharing and customer service. Most calls lazily obtain a platform implementation from
 * the abstract getPlatform into the static api field and forward to it. When GameData.HK_CL is 1,
 * login, pay, exit and activity results go to that platform; otherwise they go to the built-in
 * LoginFacade and BillingManager. State lives in static fields shared by every instance. init
 * stores mActivity and clears hasinit and hasLogin, and login, pay, loadSetting, sharing and
 * showGif refuse with a toast until those flags allow them.
 */
package com.daltara.lib.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.api.ILogicApi;
import com.daltara.lib.api.IhkListener;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.bean.RoleParams;
import com.daltara.lib.analytics.EventReporter;
import com.daltara.lib.billing.BillingManager;
import com.daltara.lib.channel.LoginFacade;
import com.daltara.lib.init.InitManager;
import com.daltara.lib.receiver.DateTimeReceiver;
import com.daltara.lib.ui.CustomerServiceActivity;
import com.daltara.lib.ui.dialog.RateDialog;
import com.daltara.lib.ui.dialog.PrivacyPolicyDialog;
import com.daltara.lib.ui.dialog.SettingsDialog;
import com.daltara.lib.utils.GameData;
import com.daltara.lib.utils.Logger;
import com.daltara.lib.utils.ShareHelper;
import com.daltara.lib.utils.device.DeviceUtil;

import java.util.List;

/** @description 游戏接口管理，调用core
 */
public abstract class GameCore implements ILogicApi{


	public static String gameUrl = "";
	public static Activity mActivity;
	public static HkCallBack loginCallBack;
	public static HkCallBack payCallBack;
	public static HkCallBack logoutCallBack;
	public static String loginDateTime = "";
	/**
	 * Shared platform implementation, created on first use by getPlatform in most methods. Because
	 * the field is static, whichever instance fills it first serves all instances.
	 */
	public static ILogicApi api;
	// 监听
	public static IhkListener ihkListener;
	/**
	 * Per-instance date-change receiver. A non-null value means it is registered, which lets
	 * onCreate skip a second registration and onDestroy skip unregistering when nothing was
	 * registered.
	 */
	private DateTimeReceiver receiver;
	// 角色参数
	public static RoleParams roleParams;
	/**
	 * Gates login, pay, loadSetting, sharing and showGif. init resets it to false, so it must be
	 * set true again before those calls proceed.
	 */
	public static boolean hasinit = false;//是否初始化识别

	public static boolean hasLogin = false;//是否登录
	/**
	 * init sdk
	 */
	@Override
	public void init(Activity activity, final HkCallBack callBack) {
		Logger.d("==================oninit=================");
		mActivity = activity;
		// getMenory is called only on API 23 (Android M) or newer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			DeviceUtil.getMenory(mActivity);
		}
		// Both flags are cleared before the asynchronous init, so after a repeat init, login and
		// pay are refused until hasinit is set true again.
		hasinit = false;
		hasLogin = false;
		// The caller's callback is wrapped in InitCallback. On success it either initializes the
		// platform api (HK_CL 1) or reports success directly; failures pass straight through.
		InitManager.getInstance().init(activity, new InitCallback(this, activity, callBack));

	}

	@Override
	public void login(Context context, HkCallBack callBack) {
		Logger.d("==================login=================");
		if(!hasinit){
			Toast.makeText(context, "init first", Toast.LENGTH_SHORT).show();
			return;
		}
		// The callback is stored statically before branching, so it is kept on both the platform
		// path and the visitor-login path.
		loginCallBack = callBack;
		// An HK_CL of 1 hands login to the platform api with the same callback; any other value
		// uses the built-in visitor login.
		if(GameData.HK_CL == 1){
			if(api == null){
				api = getPlatform();
			}
			api.login(context, callBack);
		}else{
			LoginFacade.getInstance().visitorLogin(context);
		}
	}

	/**
	 * pay sdk
	 */
	@Override
	public void pay(Context context, PayParams payParams, HkCallBack callBack) {
		Logger.d("==================pay=================");
		if(!hasinit){
			Toast.makeText(context, "init first", Toast.LENGTH_SHORT).show();
			return;
		}
		// Pay needs both flags. If init is done but nobody has logged in, it shows a toast and
		// returns without calling the callback.
		if(!hasLogin){
			Toast.makeText(context, "login first", Toast.LENGTH_SHORT).show();
			return;
		}
		payCallBack = callBack;
		if (GameData.HK_CL == 1) {
			if (api == null) {
				api = getPlatform();
			}
			api.pay(context, payParams, payCallBack);
		} else {
			// When HK_CL is not 1, the order is created through BillingManager and the callback is
			// only kept in payCallBack, not passed along.
			BillingManager.getInstance().createOrder(context, payParams);

		}
	}

	/**
	 * 谷歌支付查询 sdk
	 */
	@Override
	public void queryGoogleProduct(List<String> list) {

		Logger.d("==================queryGoogleProduct=================");
		// Queries product details through BillingManager whatever HK_CL is, and without the init
		// check.
		BillingManager.getInstance().querySkuDetails(list);
	}
	/**
	 * report data for sdk
	 */

	@Override
	public void reportData(Context context, RoleParams roleParams) {
		// roleParams.toString() is evaluated for the log, so a null roleParams throws here before
		// the platform is reached.
		Logger.d("==================reportData=================" + roleParams.toString());
		if(api == null){
			api = getPlatform();
		}
		api.reportData(context, roleParams);
	}

	/**
	 * oncreate
	 */
	@Override
	public void onCreate(Context context, Bundle savedInstanceState) {
		Logger.d("==================oncreate=================");
		if(api == null){
			api = getPlatform();
		}
		api.onCreate(context, savedInstanceState);
		// Registers the date-change receiver once per instance; later onCreate calls on the same
		// instance skip it while the field is set.
		if (receiver == null) {
			receiver = new DateTimeReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_DATE_CHANGED);
			// The receiver is registered on the given context, so onDestroy must receive the same
			// context to unregister it.
			context.registerReceiver(receiver, filter);
		}

	}


	/**
	 * exit the game
	 */
	@Override
	public void exitGame(Context context, final HkCallBack callBack) {
		Logger.d("==================exit=================");
		if(GameData.HK_CL == 1){
			if(api == null){
				api = getPlatform();
			}
			api.exitGame(context, callBack);
		}

		// The exit dialog is posted to the main looper in every case, even after the platform exit
		// call, so it shows on the UI thread when exitGame is called from another thread. The
		// callback is handed to both the platform and the dialog.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ExitDialogTask(this,context,callBack));
	}

	/**
	 * on configuration changed
	 */
	@Override
	public void onConfigurationChanged(Context ctx, Configuration newConfig) {
		if(api == null){
			api = getPlatform();
		}
		api.onConfigurationChanged(ctx, newConfig);
		Logger.d("==================onCofigurationChanged=================");
	}

	@Override
	public void onDestroy(Context context) {
		if (api == null) {
			api = getPlatform();
		}
		api.onDestroy(context);
		// Pending init work held by InitManager is cancelled when the activity is destroyed.
		InitManager.getInstance().cancelPending();
		Logger.d("==================onDestroy=================");

		if (receiver != null) {
			context.unregisterReceiver(receiver);
			// Clearing the field lets a later onCreate register a fresh receiver.
			receiver = null;
		}
	}

	@Override
	public void onNewIntent(Context context, Intent intent) {
		if (api == null) {
			api = getPlatform();
		}
		api.onNewIntent(context, intent);
		Logger.d("==================onNewIntent=================");
	}

	@Override
	public void onPause(Context context) {
		if (api == null) {
			api = getPlatform();
		}
		api.onPause(context);

		Logger.d("==================onPause=================");
	}

	@Override
	public void onRestart(Context context) {
		if(api == null){
			api = getPlatform();
		}
		api.onRestart(context);
		Logger.d("==================onRestart=================");
	}

	@Override
	public void onResume(Context context) {
		// Resume is forwarded only once both the init and login flags are true; before that it
		// returns without touching the platform.
		if(!hasinit | !hasLogin){
			return;
		}
		if(api == null){
			api = getPlatform();
		}
		api.onResume(context);
		if(GameData.HK_CL == 0){
			// In built-in billing mode, each resume asks BillingManager for purchases not yet
			// consumed.
			BillingManager.getInstance().queryUnconsumedPurchases();
		}
		Logger.d("==================onResume=================");
	}

	@Override
	public void onSaveInstanceState(Context context, Bundle outState) {
		if(api == null){
			api = getPlatform();
		}
		api.onSaveInstanceState(context, outState);
		Logger.d("==================onSaveInstanceState=================");
	}

	@Override
	public void onStart(Context context) {
		if(api == null){
			api = getPlatform();
		}
		api.onStart(context);
		Logger.d("==================onStart=================");
	}

	@Override
	public void onStop(Context context) {
		if(api == null){
			api = getPlatform();
		}
		api.onStop(context);
		Logger.d("==================onStop=================");
	}


	/**
	 * logout
	 */
	@Override
	public void logout(Context context) {
		Logger.d("==================logout=================");
		if (GameData.HK_CL == 1) {
			if (api == null) {
				api = getPlatform();
			}
			api.logout(context);
		}
		// The login flag is cleared in both modes, so pay and loadSetting refuse until hasLogin is
		// set true again.
		hasLogin = false;
		// Throws if setLogoutCallback was never called, because logoutCallBack is still null.
		logoutCallBack.onSuccess("");
	}

	/**
	 * loadPrivacyPolicy
	 */
	@Override
	public void loadPrivacyPolicy(Context context) {
		Logger.d("==================loadPrivacyPolicy=================");
		new PrivacyPolicyDialog(context).show();
	}

	/**
	 * onActivityResult
	 */
	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		Logger.d("==================OnActivityResult=================");
		if (GameData.HK_CL == 1) {
			if (api == null) {
				api = getPlatform();
			}
			api.onActivityResult(context, requestCode, resultCode, data);
		}else{
			// Outside platform mode, the activity result goes to LoginFacade and the context is
			// dropped.
			LoginFacade.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void initOnApplication(Context context) {

	}

	@Override
	public boolean onBackPressed(Context context) {
		return false;
	}
	/**
	 * Subclasses supply the platform implementation; it is called lazily and its result is cached
	 * in the static api.
	 */
	public abstract ILogicApi getPlatform();

	/**
	 * set logout callback
	 */
	@Override
	public void setLogoutCallback(HkCallBack callBack) {
		Logger.d("==================logoutCallback=================");

		// The callback is stored before forwarding, so logout can call it even in built-in mode,
		// where no platform logout runs.
		logoutCallBack = callBack;
		if (api == null) {
			api = getPlatform();
		}
		api.setLogoutCallback(callBack);
	}
	/**
	 * 添加监听
	 */

	@Override
	public void addCallback(IhkListener ihkListener) {
		// There is a single static listener; each call replaces the previous one for all
		// instances.
		GameCore.ihkListener = ihkListener;
		Logger.d("==================addCallback=================");
	}

	@Override
	public String getGameUrl() {
		return gameUrl;
	}


	@Override
	public void exitGame(Context context) {
		Logger.d("==================exit=================");
		Handler handler = new Handler(Looper.getMainLooper());
		// Unlike the callback overload, this exit shows the dialog without consulting HK_CL, and a
		// success finishes the activity behind the passed context.
		handler.post(new ExitDialogWithFinishTask(this,context));
	}

	/**
	 * Overload with no callback and no init check; it always goes straight to the built-in visitor
	 * login.
	 */
	public void login(Context context) {
		LoginFacade.getInstance().visitorLogin(context);
	}

	/**
	 * Always sends the result to LoginFacade, whatever HK_CL is.
	 */
	public void onActivityResultChannel(Context context, int requestCode, int resultCode, Intent data) {
		LoginFacade.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void eventName(String eventName, double revenue) {
		Logger.d("==================adjust=================" + eventName + revenue);
		EventReporter.reportEvent(eventName, revenue);
	}

	/**
	 * loadSetting
	 */
	@Override
	public void loadSetting(Context context,RoleParams roleParams) {
		// roleParams is stored statically before the flag checks, so it is updated even when the
		// dialog is refused.
		GameCore.roleParams = roleParams;
		Logger.d("==================loadSetting=================" + roleParams.toString());
		if(!hasinit){
			Toast.makeText(context, "init first", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!hasLogin){
			Toast.makeText(context, "login first", Toast.LENGTH_SHORT).show();
			return;
		}
		new SettingsDialog(context).show();
	}

	/**
	 * show customer service
	 */
	@Override
	public void showCS(RoleParams roleParams) {
		GameCore.roleParams = roleParams;
		Logger.d("=======================showAihelp========================" + roleParams.toString());
		// Uses the static mActivity set by init rather than a passed context, so init must have
		// run first.
		mActivity.startActivity(new Intent(mActivity, CustomerServiceActivity.class));
	}

	/**
	 * facebook share without a result callback
	 * @param context
	 */
	@Override
	public void facebookShareWithBitmap(Activity context) {
		if(!hasinit){
			Toast.makeText(context, "init first", Toast.LENGTH_SHORT).show();
			return;
		}
		Logger.d("==================facebookShareWithBitmap=================");
		// A null callback means the share runs without reporting a result.
		ShareHelper.share(context, null);
	}

	@Override
	public void facebookShareWithBitmap(Activity context, HkCallBack callBack) {
		if(!hasinit){
			Toast.makeText(context, "init first", Toast.LENGTH_SHORT).show();
			return;
		}
		Logger.d("==================facebookShareWithBitmap  callBack=================");
		ShareHelper.share(context, callBack);
	}



	public void showGif(Activity context) {
		if(!hasinit){
			Toast.makeText(context, "init first", Toast.LENGTH_SHORT).show();
			return;
		}
	// Shows the rating dialog once the init flag is set; the login flag is not checked.
	new RateDialog(context).show();

	}
}
