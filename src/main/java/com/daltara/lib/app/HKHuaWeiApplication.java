/*
 * Runs the base application's startup, then registers this application instance with Huawei Mobile
 * Services.
 */
package com.daltara.lib.app;

import android.app.Application;

import com.huawei.hms.api.HuaweiMobileServicesUtil;

public class HKHuaWeiApplication extends HkApplication {
    public HKHuaWeiApplication() {
    }
    public void onCreate() {
        super.onCreate();
        HuaweiMobileServicesUtil.setApplication(this);
    }
}
