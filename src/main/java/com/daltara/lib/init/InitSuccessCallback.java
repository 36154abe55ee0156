/*
 * Callback for the maintenance notice: onSuccess reports initialisation success to the game's
 * callback, while onFailure reports nothing.
 */
package com.daltara.lib.init;

import com.daltara.lib.api.HkCallBack;

class InitSuccessCallback implements HkCallBack {
    final InitManager manager;

    InitSuccessCallback(InitManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String msg) {
        manager.callback.onSuccess("初始化成功");
    }

    @Override
    public void onFailure(int code, String msg) {
    }
}
