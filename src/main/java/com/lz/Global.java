/*
 * Holds the shared startup objects: the activity from MainActivity.onCreate, and the player and
 * its root layout from EgretPlayer.init. All are static and null until set.
 */
package com.lz;

import android.os.Build;
import android.widget.FrameLayout;

import org.egret.egretnativeandroid.EgretNativeAndroid;

public class Global {

    /**
     * 主窗口
     */
    public static MainActivity main;

    /**
     * Egret Android wrapper
     */
    public static EgretNativeAndroid nativeAndroid;

    /**
     * 根节点
     */
    public static FrameLayout rootLayout;

    /**
     * 获取设备的品牌
     */
    public static String getDeviceBrand()
    {
        return Build.BRAND;
    }

    /**
     * 在UI线程更新系统UI
     */
    public static void updateSystemUI() {
        // Does nothing before the activity is set, and otherwise posts the work to the UI thread.
        if (main == null) return;
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                main.updateSystemUI();
            }
        });
    }
}
