/*
 * Relays the outcome to the callback of the PermissionResultHandler it was built with, reading
 * outer.callback at call time; success sends "" whatever token arrives.
 */
package com.daltara.lib.utils;

import com.daltara.lib.api.HkCallBack;

class PermissionAskAgainCallback implements HkCallBack {
    final PermissionResultHandler outer;

    PermissionAskAgainCallback(PermissionResultHandler resultHandler) {
        this.outer = resultHandler;
    }

    /**
     * Forwards the error together with its message.
     */
    @Override
    public void onFailure(int error, String msg) {
        this.outer.callback.onFailure(error, msg);
    }

    @Override
    public void onSuccess(String token) {
        this.outer.callback.onSuccess("");
    }
}
