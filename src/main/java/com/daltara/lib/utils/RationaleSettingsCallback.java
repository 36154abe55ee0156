/*
 * Callback for the dialog RationaleResultHandler shows once when permissions were refused with no
 * rationale; it forwards failures as they are and reports success with an empty token.
 */
package com.daltara.lib.utils;

import com.daltara.lib.api.HkCallBack;

class RationaleSettingsCallback implements HkCallBack {
    final RationaleResultHandler outer;

    RationaleSettingsCallback(RationaleResultHandler resultHandler) {
        this.outer = resultHandler;
    }

    @Override
    public void onFailure(int error, String msg) {
        this.outer.activityHolder.callback.onFailure(error, msg);
    }

    @Override
    public void onSuccess(String token) {
        this.outer.activityHolder.callback.onSuccess("");
    }
}
