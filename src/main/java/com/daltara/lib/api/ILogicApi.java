/*
 * Contract between the game and the SDK, covering initialisation, login and logout, payment,
 * role-data reporting, event logging, sharing, product queries and forwarding of Activity
 * lifecycle calls. HkApplication creates the implementation from the class name in
 * LoadConfig.IHK_SDK_API and stores it in GameCore.api, where the game reaches it.
 */
package com.daltara.lib.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.daltara.lib.bean.PayParams;
import com.daltara.lib.bean.RoleParams;

import java.util.List;

public interface ILogicApi {
    void init(Activity activity, HkCallBack callBack);
    void initOnApplication(Context context);
    void login(Context context, HkCallBack callBack);
    void logout(Context context);
    void setLogoutCallback(HkCallBack callBack);
    void pay(Context context, PayParams params, HkCallBack callBack);
    /**
     * Registers an IhkListener, whose methods carry the product-info, connection and account-bind
     * results.
     */
    void addCallback(IhkListener listener);
    void reportData(Context context, RoleParams params);
    void loadSetting(Context context, RoleParams params);
    void showCS(RoleParams params);
    void eventName(String action, double price);
    String getGameUrl();
    void exitGame(Context context);
    /**
     * Overload of exitGame that also takes an HkCallBack for the outcome.
     */
    void exitGame(Context context, HkCallBack callBack);
    void onNewIntent(Context context, Intent intent);
    void onRestart(Context context);
    void onStart(Context context);
    void onResume(Context context);
    void onPause(Context context);
    void onStop(Context context);
    void onDestroy(Context context);
    void onCreate(Context context, Bundle savedInstanceState);
    void onSaveInstanceState(Context context, Bundle outState);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Context context, Configuration newConfig);

    /**
     * facebook
     */
    void facebookShareWithBitmap(Activity activity, HkCallBack callBack);
    void facebookShareWithBitmap(Activity activity);

    /**
     * google
     */
    void queryGoogleProduct(List<String> google);

    boolean onBackPressed(Context context);

	/**
	 * 打开隐私协议
	 * @param context
	 */
    void loadPrivacyPolicy(Context context);
}
