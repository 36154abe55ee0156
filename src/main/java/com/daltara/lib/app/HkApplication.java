/*
 * Application subclass that prepares the SDK when the process starts. It installs MultiDex, starts
 * the advertising-ID load on a background thread, loads device and config data, and creates the
 * ILogicApi implementation named in LoadConfig, storing it in GameCore.api.
 */
package com.daltara.lib.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.daltara.lib.api.ILogicApi;
import com.daltara.lib.bean.LoadConfig;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.utils.Common;
import com.daltara.lib.utils.device.DeviceUtil;

public class HkApplication extends Application {

    public void loadAdvertisingId() {
        AdIdLoader idLoader = new AdIdLoader(this);

        Thread thread = new Thread(idLoader);
        thread.start();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex.install must run in attachBaseContext, before any class from a secondary dex is
        // loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The ID load runs alongside the rest of onCreate, so early requests may be built before
        // GOOGLE_ADS_ID is set.
        loadAdvertisingId();
        DeviceUtil.loadConfig(this);
        Common.getInstance().setApplication(this);
        DeviceUtil.initDeviceInfo(getApplicationContext());

        // A failure in config loading or in plugin creation only prints the trace and leaves
        // GameCore.api as it was.
        try {
            LoadConfig.loadConfigJson(this);
            GameCore.api = (ILogicApi) Common.newPluginNoParam(LoadConfig.IHK_SDK_API);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
