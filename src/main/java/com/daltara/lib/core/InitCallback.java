/*
 * Completes GameCore.init after InitManager reports back. On success with an HK_CL of 1, it
 * creates the platform api if needed and runs the platform's own init with the caller's callback;
 * otherwise it passes success straight to the caller. Failures always go to the caller unchanged.
 */
package com.daltara.lib.core;

import android.app.Activity;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.utils.GameData;

class InitCallback implements HkCallBack {
    final GameCore core;
    final Activity activity;
    final HkCallBack callback;

    InitCallback(GameCore core, Activity activity, HkCallBack callback) {
        this.core = core;
        this.activity = activity;
        this.callback = callback;
    }

    public void onSuccess(String data) {
        if(GameData.HK_CL == 1){
            if(GameCore.api == null){
                GameCore.api = core.getPlatform();
            }
            GameCore.api.init(activity, callback);
        }else{
            callback.onSuccess(data);
        }
    }

    public void onFailure(int code, String msg) {
        callback.onFailure(code,msg);
    }
}
