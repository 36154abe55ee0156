/*
 * Application subclass that sets up process-wide services before any Activity runs: device config,
 * the shared Common holder, Firebase Analytics, Adjust attribution and AIHelp support.
 * attachBaseContext installs MultiDex before onCreate, so classes in secondary dex files can load
 * during this setup. Adjust settings come from GameData constants. AIHelp credentials are read
 * from string resources by name through ResUtil.
 */
package com.jallalor.lib.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallalor.lib.callback.AdjustLifecycleCallbacks;
import com.jallalor.lib.utils.Common;
import com.jallalor.lib.utils.GameData;
import com.jallalor.lib.utils.ResUtil;
import com.jallalor.lib.utils.device.DeviceUtil;

import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class HkApplication extends Application implements OnAIHelpInitializedCallback {
    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceUtil.loadConfig(this);
        // Hands the Application to the Common singleton so that code without a Context can reach
        // it.
        Common.getInstance().setApplication(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initAdjust();
        initAiHelp();
    }

    private void initAiHelp() {
        // The resource names must exist in the app's strings, because the values are looked up by
        // name at runtime.
        String key = ResUtil.stringValue(this, "hk_aihelp_key");
        String domain = ResUtil.stringValue(this, "hk_aihelp_domain");
        String appId = ResUtil.stringValue(this, "hk_aihelp_appID");
        AIHelpSupport.init(this, key, domain, appId);
        // This Application is registered as the init listener, but onAIHelpInitialized below takes
        // no action.
        AIHelpSupport.setOnAIHelpInitializedCallback(this);
    }

    private void initJpush() {
    }

    private void initAdjust() {
        String ADJUST_TOKEN = GameData.ADJUST_TOKEN;
        String environment = "production";

        // The environment string is fixed to production here and does not depend on
        // CheckConfig.isDebug.
        AdjustConfig config = new AdjustConfig(this, ADJUST_TOKEN, environment);
        config.setAppSecret(GameData.ADJUST_SECRETID, GameData.ADJUST_INFO1,
                GameData.ADJUST_INFO2, GameData.ADJUST_INFO3,
                GameData.ADJUST_INFO4);
        // Change the log level.
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        // Registered after Adjust.onCreate, so the callbacks apply to every Activity started from
        // this point on.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, or onCreate could fail to load
        // classes outside the main dex.
        MultiDex.install(this);
    }

    @Override
    public void onAIHelpInitialized() {

    }
}
