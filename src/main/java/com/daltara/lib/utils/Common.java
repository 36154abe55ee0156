/*
 * Keeps one lazily created, process-wide instance that holds the Application. Through
 * setApplication it also sets up the static Facebook callback manager and event logger, Firebase
 * Analytics, a Firebase messaging token request and device-info collection. These static fields
 * and getApplication stay null until setApplication runs, so any code that reads them depends on
 * that call happening first.
 */
package com.daltara.lib.utils;

import android.app.Application;

import com.daltara.lib.utils.device.DeviceUtil;
import com.daltara.lib.utils.device.MiitHelper;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

public class Common {

    public static CallbackManager callbackManager;
    public static AppEventsLogger logger;
    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static Common mInstance = null;
    private Application application;

    public static Common getInstance(){
        if(mInstance == null){
            synchronized (Common.class){
                if(mInstance == null){
                    mInstance = new Common();
                    mInstance.application = null;
                }
            }
        }
        return mInstance;
    }


    private Common (){
    }

    public void setApplication(Application application){
        this.application = application;
        // Each call replaces the static callback manager and logger, so a second call drops the
        // earlier objects.
        callbackManager = CallbackManager.Factory.create();
        logger = AppEventsLogger.newLogger(application);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenRefreshListener(this));
        MiitHelper.getMiitHelper().CallFromReflect(application);
        DeviceUtil.initDeviceInfo(application);
    }

    public Application getApplication(){
        return application;
    }

    /**
     * Needs an accessible no-argument constructor; class lookup or construction failures propagate
     * to the caller.
     */
    public static Object newPluginNoParam(String className) throws Exception {
        return Class.forName(className).newInstance();
    }
}
