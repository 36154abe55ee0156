/*
 * Exposes two methods to JavaScript running in a WebView through @JavascriptInterface, both tied
 * to one Activity: one finishes that Activity, the other returns device details built from
 * GameCore.roleParams.
 */
package com.daltara.lib.bean;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.daltara.lib.core.GameCore;
import com.daltara.lib.utils.Logger;
import com.daltara.lib.utils.device.DeviceUtil;

public class JsInterface {
    private Activity mActivity;

    public JsInterface(Activity activity){
        mActivity=activity;

    }
    @JavascriptInterface
    public void closeCstsev(){
        Logger.d("========================closewebview=============");
        mActivity.finish();
    }


    @JavascriptInterface
    public String deviceInfo(){
        // Reads the current GameCore.roleParams on each call instead of keeping a copy.
        String result= DeviceUtil.getCustomerServiceInfo(mActivity,GameCore.roleParams);
        Logger.d("===================deviceInfo"+result);
        return result;
    }
}
