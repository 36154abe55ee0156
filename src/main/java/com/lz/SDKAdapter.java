/*
 * Contract for a platform SDK binding. SDK forwards each game call and activity callback to one
 * implementation, which is named by the sdk_cls resource or is DefaultSDKAdapter.
 */
package com.lz;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface SDKAdapter {
    /**
     * 初始化方法
     */
    void init();

    /**
     * 重载游戏
     */
    void reload();

    /**
     * 上报角色
     *
     * @param msg
     */
    void reportRole(String msg);

    /**
     * 登出
     */
    void logout();

    /**
     * 登录
     */
    void login();

    /**
     * 游戏回调
     *
     * @param msg
     */
    void onLoginRsp(String msg);

    /**
     * 充值
     */
    void charge(String msg);

    void record(String message);

    void facebookShare(String msgStr);

    void showAIHelp(String message);

    void setExitInfo(String message);

    /**
     * 退出游戏
     */
    void exit();

    /**
     * 显示loading
     */
    void showLoading();

    /**
     * 隐藏loading
     */
    void hideLoading();

    void startMic();

    void getSysInfo();

    void checkMicVer();

    void stopMic(String message);

    void httpRequest(String msg);

    void loadSetting(String message);

    void preloadGameRes(String msg);

    /**
     * Called from the download thread once a preloaded pack is unpacked.
     */
    void loadResSucc();

    /**
     * Receives the HTTP status for a non-200 answer, or -1 for other failures.
     */
    void loadResFail(int code);

    void saveCopyData(String msg);

    /**
     * Takes no message, unlike most game calls.
     */
    void exitShowDialog();

    void getGoogleProductInfo(String message);

    void gotoPrivacyPolicy(String msg);

    /**
     * 这里需要代理 activity 方法
     */
    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onBackPressed();

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Callbacks for results of starting and stopping the microphone.
     */
    void startMicCallBack(boolean success);

    void stopMicCallBack();
}
