/*
 * Static front for the active SDKAdapter, where every method passes its call straight to the
 * adapter chosen in init. init must run first, in MainActivity.onCreate, because each method uses
 * the adapter field. Game handlers, player code and the activity's lifecycle callbacks all reach
 * the adapter through this class.
 */
package com.lz;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lz.sdk.DefaultSDKAdapter;

/**
 * SDK管理类
 */
public class SDK {
    /**
     * 当前使用的 SDKAdapter
     */
    private static SDKAdapter adapter;

    /**
     * 初始化，未传入时使用 DefaultSDKAdapter
     */
    public static void init(SDKAdapter _adapter) {
        // A null argument, as when MainActivity cannot create the configured class, falls back to
        // DefaultSDKAdapter.
        adapter = _adapter;
        if (adapter == null) {
            adapter = new DefaultSDKAdapter();
        }
        // The chosen adapter's init runs before MainActivity forwards onCreate.
        adapter.init();
    }

    /**
     * 上报角色
     *
     * @param msg
     */
    public static void reportRole(String msg) {
        adapter.reportRole(msg);
    }

    public static void reload() {
        adapter.reload();
    }

    public static void setExitInfo(String message) {
        adapter.setExitInfo(message);
    }

    public static void loadSetting(String message) {
        adapter.loadSetting(message);
    }

    /**
     * 登录
     */
    public static void login() {
        adapter.login();
    }

    /**
     * 登出
     */
    public static void logout() {
        adapter.logout();
    }

    /**
     * 游戏回调
     * @param msg
     */
    public static void onLoginRsp(String msg) {
        adapter.onLoginRsp(msg);
    }

    /**
     * 充值
     * @param msg
     */
    public static void charge(String msg) {
        adapter.charge(msg);
    }

    public static void record(String message) {
        adapter.record(message);
    }

    public static void facebookShare(String msgStr) {
        adapter.facebookShare(msgStr);
    }

    public static void showAIHelp(String message) {
        adapter.showAIHelp(message);
    }

    public static void exit() {
        adapter.exit();
    }

    /**
     * 显示loading
     */
    public static void showLoading() {
        // Called by EgretPlayer.init right after the player's layout becomes the content view.
        adapter.showLoading();
    }

    /**
     * 隐藏loading
     */
    public static void hideLoading() {
        // Called from a background thread after a 1800 ms wait when auto_hide_loading is 1.
        adapter.hideLoading();
    }

    public static void getSysInfo() {
        adapter.getSysInfo();
    }

    public static void checkMicVer() {
        adapter.checkMicVer();
    }

    public static void startMic() {
        adapter.startMic();
    }

    public static void stopMic(String message) {
        adapter.stopMic(message);
    }

    public static void httpRequest(String msg) {
        adapter.httpRequest(msg);
    }

    public static void preloadGameRes(String msg) {
        adapter.preloadGameRes(msg);
    }

    /**
     * Called by EgretPlayer's download thread after the pack is unpacked and its zip deleted.
     */
    public static void loadResSucc() {
        adapter.loadResSucc();
    }

    /**
     * code is the HTTP status when the server does not answer 200, or -1 for any other failure.
     */
    public static void loadResFail(int code) {
        adapter.loadResFail(code);
    }

    public static void saveCopyData(String msg) {
        adapter.saveCopyData(msg);
    }

    public static void exitShowDialog(String msg) {
        // The adapter's exitShowDialog takes no argument, so msg goes no further.
        adapter.exitShowDialog();
    }

    public static void getGoogleProductInfo(String message) {
        adapter.getGoogleProductInfo(message);
    }

    public static void gotoPrivacyPolicy(String msg) {
        adapter.gotoPrivacyPolicy(msg);
    }

    /**
     * 转发 activity 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        adapter.onActivityResult(requestCode, resultCode, data);
    }

    public static void onCreate() {
        adapter.onCreate();
    }

    public static void onStart() {
        adapter.onStart();
    }

    public static void onPause() {
        adapter.onPause();
    }

    public static void onResume() {
        adapter.onResume();
    }

    public static void onNewIntent(Intent intent) {
        adapter.onNewIntent(intent);
    }

    public static void onStop() {
        adapter.onStop();
    }

    public static void onDestroy() {
        adapter.onDestroy();
    }

    public static void onRestart() {
        adapter.onRestart();
    }

    public static void onBackPressed() {
        adapter.onBackPressed();
    }

    public static void onSaveInstanceState(Bundle outState) {
        adapter.onSaveInstanceState(outState);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        adapter.onConfigurationChanged(newConfig);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        adapter.onWindowFocusChanged(hasFocus);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Maps to the adapter method spelled onRequestPermissionResult.
        adapter.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
