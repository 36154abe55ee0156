package com.jallalor.lib.utils;

import android.app.Application;

import com.bun.miitmdid.core.JLibrary;
import com.jallalor.lib.utils.device.DeviceUtil;
import com.jallalor.lib.utils.device.MiitHelper;

public class Common {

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
        try {
            JLibrary.InitEntry(application);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("移动安全联盟SDK初始化失败！！！");
        }
        MiitHelper.getMiitHelper().CallFromReflect(application);
        DeviceUtil.initDeviceInfo(application);
    }

    public Application getApplication(){
        return application;
    }
}
