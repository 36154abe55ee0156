package com.daltara.lib.init;

import com.daltara.lib.api.HkCallBack;

/**
 * Reports init success to the game once the maintenance dialog is done; failure is ignored.
 */
class InitSuccessCallback implements HkCallBack {
    final InitManager sdk;

    InitSuccessCallback(InitManager sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(String s) {
        sdk.callback.onSuccess("初始化成功");
    }

    @Override
    public void onFailure(int code, String msg) {
    }
}
