/*
 * Reads package information from the platform PackageManager: whether some package is installed,
 * and this app's own version code through the Application kept in Common.
 */
package com.jallalor.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.daltara.lib.utils.Common;

public class AppInfoUtils {

    /**
     * 观察程序是否被安装
     * @return 安装, 返回true
     */
    public static boolean isPackageExisted(Context c, String targetPackage){
        PackageManager pm = c.getPackageManager();
        try {
            // The returned info is unused; only whether the lookup throws NameNotFoundException
            // decides the result.
            PackageInfo info = pm.getPackageInfo(targetPackage,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * 获取本地软件版本号
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageManager pm = Common.getInstance().getApplication().getPackageManager();
            PackageInfo info = pm.getPackageInfo(Common.getInstance().getApplication().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }
}
