/*
 * Relays the outcome to the callback of the PermissionResultHandler it was built with, reading
 * outer.callback on each call; a success passes "" whatever token arrives.
 */
package com.daltara.lib.utils;

import com.daltara.lib.api.HkCallBack;

class PermissionSettingsCallback implements HkCallBack {
    final PermissionResultHandler outer;

    PermissionSettingsCallback(PermissionResultHandler resultHandler) {
        this.outer = resultHandler;
    }

    /**
     * Forwards the error code but replaces the message with "".
     */
    @Override
    public void onFailure(int error, String msg) {
        this.outer.callback.onFailure(error, "");
    }

    @Override
    public void onSuccess(String token) {
        this.outer.callback.onSuccess("");
    }
}
