/*
 * Abstract SDK facade that every public call goes through. A subclass supplies the platform object
 * via getPlatform, which is built the first time it is needed and then kept in the static api.
 * GameData.HK_CL picks the path. When it is 1, init completion, login, logout, pay, exit and
 * activity results go to the platform. For other values, InitManager, LoginManager and PayManager
 * handle them, and logout and exitGame do nothing. All state lives in static fields shared across
 * instances. init must come before login, pay, share and dialogs, and login before pay and
 * settings.
 */
package com.jallalor.lib.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.jallalor.lib.api.HkCallBack;
import com.jallalor.lib.api.ILogicApi;
import com.jallalor.lib.bean.PayParams;
import com.jallalor.lib.bean.RoleParams;
import com.jallalor.lib.moudle.adjust.AdjustReportUtils;
import com.jallalor.lib.moudle.aihelp.HKAiHelpManager;
import com.jallalor.lib.moudle.init.InitManager;
import com.jallalor.lib.moudle.login.manager.LoginManager;
import com.jallalor.lib.moudle.pay.PayManager;
import com.jallalor.lib.ui.dialog.HkEvaluationDialog;
import com.jallalor.lib.ui.dialog.HkSettingDialog;
import com.jallalor.lib.utils.GameData;
import com.jallalor.lib.utils.ShareUtils;

public abstract class GameCore implements ILogicApi {

    /**
     * Called only while api is null, so subclasses may return a new object on each call.
     */
    public abstract ILogicApi getPlatform();

    /**
     * Static, so every GameCore instance shares one platform object.
     */
    public static ILogicApi api;
    public static Activity mActivity;
    public static HkCallBack initCallBack;//初始化
    public static HkCallBack logoutCallBack; //退出
    /**
     * login and pay overwrite these on every call, and PayManager's path receives the callback
     * only through these fields.
     */
    public static HkCallBack loginCallBack; //登陆
    public static HkCallBack payCallBack; //支付
    /**
     * Within this class both flags are only set to false, in init. The guards in onResume, login,
     * pay, the share method and the dialogs require them to be true.
     */
    public static boolean hasinit= false;
    public static boolean hasLogin= false;
    public static RoleParams roleParams;
    /**
     * A new Facebook CallbackManager is created on every init call, replacing the previous one.
     */
    public static CallbackManager callbackManager;

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        // This lazy check repeats in each delegating method, so whichever call comes first creates
        // the platform.
        if (api == null) {
            api = getPlatform();
        }
        api.onCreate(context, savedInstanceState);
    }

    @Override
    public void onStart(Context context) {
        if (api == null) {
            api = getPlatform();
        }
        api.onStart(context);
    }

    @Override
    public void onRestart(Context context) {
        if (api == null) {
            api = getPlatform();
        }
        api.onRestart(context);
    }

    @Override
    public void onResume(Context context) {
        // onResume is skipped entirely until both init and login are done, so neither the platform
        // nor the purchase query runs before login.
        if (!hasinit)
            return;
        if (!hasLogin)
            return;
        if (api == null) {
            api = getPlatform();
        }
        api.onResume(context);
        // Only the value 0 triggers this query, while any value other than 1 takes the in-house
        // branches elsewhere. With HK_CL set to 2, for example, login uses LoginManager but no
        // purchase query runs.
        if (GameData.HK_CL == 0){
            PayManager.getInstance().queryPurchases();
        }
    }

    @Override
    public void onPause(Context context) {
        if (api == null) {
            api = getPlatform();
        }
        api.onPause(context);
    }

    @Override
    public void onStop(Context context) {
        if (api == null) {
            api = getPlatform();
        }
        api.onStop(context);
    }

    @Override
    public void onDestroy(Context context) {
        if (api == null) {
            api = getPlatform();
        }
        api.onDestroy(context);
    }

    @Override
    public void onNewIntent(Context context, Intent newIntent) {
        if (api == null) {
            api = getPlatform();
        }
        api.onNewIntent(context, newIntent);
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
        if (api == null) {
            api = getPlatform();
        }
        api.onSaveInstanceState(context, outState);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        if (api == null) {
            api = getPlatform();
        }
        api.onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Any value other than 1 sends the result to LoginManager, and requestCode, resultCode and
        // data pass through unchanged.
        if (GameData.HK_CL == 1) {
            if (api == null) {
                api = getPlatform();
            }
            api.onActivityResult(context, requestCode, resultCode, data);
        } else {
            LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed(Context context) {
        // Always returns false without consulting the platform.
        return false;
    }

    @Override
    public void init(Activity activity, HkCallBack callback) {
        mActivity = activity;
        callbackManager = CallbackManager.Factory.create();
        // Resetting the flags first means a repeated init blocks login and pay until setup
        // completes again.
        hasinit= false;
        hasLogin= false;
        // InitManager loads the config first. On success with HK_CL set to 1, the platform's init
        // runs next with the caller's callback, so the caller hears from the platform. Otherwise
        // the InitManager result string goes straight to the caller.
        InitManager.getInstance().initConfig(activity, new HkCallBack() {
            @Override
            public void onSuccess(String param) {
                if (GameData.HK_CL == 1) {
                    if (api == null) {
                        api = getPlatform();
                    }
                    api.init(activity, callback);
                }else {
                    callback.onSuccess(param);
                }
            }
            @Override
            public void onFailure(int code, String error) {
                // The failure code and message are forwarded unchanged, whichever HK_CL path is
                // set.
                callback.onFailure(code, error);
            }
        });
    }

    //退出登陆回调
    @Override
    public void setLogoutCallback(HkCallBack callback) {
        // Stored and handed to the platform whatever HK_CL is, which also creates the platform if
        // it does not exist yet.
        logoutCallBack = callback;
        if (api == null) {
            api = getPlatform();
        }
        api.setLogoutCallback(callback);
    }

    //登陆方法
    @Override
    public void login(Context context, HkCallBack callback) {
        // Shows a Toast and returns without calling the callback, so a caller waiting for a result
        // gets none.
        if (!hasinit){
            Toast.makeText(context,"init first",Toast.LENGTH_SHORT).show();
            return;
        }
        loginCallBack = callback;
        if (GameData.HK_CL == 1) {
            if (api == null) {
                api = getPlatform();
            }
            api.login(context, callback);
        } else {
            // The in-house path does not receive the callback; LoginManager can reach it only
            // through the static loginCallBack set above.
            LoginManager.getInstance().login(context);
        }
    }

    //注销登录方法
    @Override
    public void logout(Context context, HkCallBack callback) {
        // When HK_CL is not 1, this returns without calling the callback.
        if (GameData.HK_CL == 1) {
            if (api == null) {
                api = getPlatform();
            }
            api.logout(context, callback);
        }
    }

    //支付方法
    @Override
    public void pay(Context context, PayParams payParams, HkCallBack callback) {
        if (!hasinit){
            Toast.makeText(context,"init first",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hasLogin){
            Toast.makeText(context,"login first",Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before branching, because PayManager.orderRequest receives only the params.
        payCallBack = callback;
        if (GameData.HK_CL == 1) {
            if (api == null) {
                api = getPlatform();
            }
            api.pay(context, payParams, payCallBack);
        } else {
            PayManager.getInstance().orderRequest(context, payParams);
        }
    }

    @Override
    public void getGameUrl(Context context, HkCallBack callback) {
    }

    //退出方法
    @Override
    public void exitGame(Context context, HkCallBack callback) {
        // As with logout, values other than 1 return without calling the callback.
        if (GameData.HK_CL == 1) {
            if (api == null) {
                api = getPlatform();
            }
            api.exitGame(context, callback);
        }
    }

//数据上报

//    角色数据上传
    @Override
    public void reportData(Context context, RoleParams roleParams) {
        // Always delegates, whatever HK_CL or the init and login state.
        if (api == null) {
            api = getPlatform();
        }
        api.reportData(context, roleParams);
    }

//    分享
    @Override
    public void facebookShareWithBitmap(Activity context) {
        if (!hasinit){
            Toast.makeText(context,"init first",Toast.LENGTH_SHORT).show();
            return;
        }
        // Needs only the init check; login is not required.
        ShareUtils.shareFbBitmap(context);
    }

    //    Adjust 事件上报使用
    @Override
    public void KY_AdjustReportWithEventName(String name,double money) {
        // A direct pass-through with no init check, unlike sharing and the dialogs.
        AdjustReportUtils.reportAdjustEvent(name, money);
    }

    //    aihelp数据上传
    @Override
    public void showAIHELP(RoleParams params) {
        // The role is kept in the static roleParams before the conversation opens; there is no
        // init or login check.
        roleParams = params;
        HKAiHelpManager.showConversation(false, params);
    }

//    Setting Dialog
    @Override
    public void loadSetting(Context context, RoleParams params) {
        if (!hasinit){
            Toast.makeText(context,"init first",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hasLogin){
            Toast.makeText(context,"login first",Toast.LENGTH_SHORT).show();
            return;
        }
        // Both guards must pass before the dialog is built with the given Context, and params is
        // not passed to it.
        new HkSettingDialog(context).show();
    }

//    Evaluation Dialog
    public void showGif(Activity activity) {
        // Only init is checked here, unlike loadSetting, which also requires login.
        if (!hasinit){
            Toast.makeText(activity,"init first",Toast.LENGTH_SHORT).show();
            return;
        }
        HkEvaluationDialog hkEvaluationDialog = new HkEvaluationDialog(activity);
        hkEvaluationDialog.show();
    }
}
