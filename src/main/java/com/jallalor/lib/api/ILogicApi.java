/*
 * Contract shared by GameCore and the platform object it delegates to. It has two groups of
 * methods: Activity lifecycle hooks, which the host game forwards together with its Context, and
 * SDK operations such as init, login, pay, sharing, reporting and the settings and support
 * screens. Results come back through HkCallBack arguments rather than return values. The one
 * exception is onBackPressed, the only method here that returns a value.
 */
package com.jallalor.lib.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.daltara.lib.bean.PayParams;
import com.daltara.lib.bean.RoleParams;

public interface ILogicApi {

    /**
     * Each hook mirrors the Activity callback of the same name, with the Context passed explicitly
     * because implementers are not Activities.
     */
    public void onCreate(final Context context, final Bundle savedInstanceState);

    public void onStart(final Context context);

    public void onRestart(final Context context);

    public void onResume(final Context context);

    public void onPause(final Context context);

    public void onStop(final Context context);

    public void onDestroy(final Context context);

    public void onNewIntent(final Context context, final Intent newIntent);

    public void onSaveInstanceState(final Context context, final Bundle outState);

    public void onConfigurationChanged(final Context context, final Configuration newConfig);

    /**
     * GameCore routes this either to the platform or to its login manager, so login flows that
     * start an Activity get their result through this method.
     */
    public void onActivityResult(final Context context, final int requestCode, final int resultCode, final Intent data);

    /**
     * GameCore's implementation always returns false.
     */
    public boolean onBackPressed(final Context context);

//sdk逻辑Api

    //初始化
    public void init(final Activity activity, final HkCallBack callback);

    //退出登陆回调
    public void setLogoutCallback(final HkCallBack callback);

    //登陆方法
    public void login(final Context context, final HkCallBack callback);

    //注销登录方法
    public void logout(final Context context, final HkCallBack callback);

    //支付方法
    public void pay(final Context context, final PayParams payParams, final HkCallBack callback);

    //退出方法
    public void exitGame(final Context context, final HkCallBack callback);

//数据上报

//    角色数据上报方法
    public void reportData(final Context context, final RoleParams roleParams);

//    分享
    public void facebookShareWithBitmap(final Activity context);

//    获取网页链接
    public void getGameUrl(final Context context, final HkCallBack callback);

//    aihelp数据上传
    public void showAIHELP(final RoleParams roleParams);

//    Setting Dialog
    public void loadSetting(final Context context, final RoleParams roleParams);

//    Adjust 事件上报使用
    public void KY_AdjustReportWithEventName(final String name, final double money);

}
