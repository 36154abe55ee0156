/*
 * Passes Facebook share outcomes on to ShareHelper.callback, when one is set, and logs each
 * outcome.
 */
package com.daltara.lib.utils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * 回调
 */
final class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
    /**
     * Success always reports the fixed text "Success" and passes on nothing from the result.
     */
    @Override
    public void onSuccess(Sharer.Result result) {
        if (ShareHelper.callback != null) {
            ShareHelper.callback.onSuccess("Success");
        }
        Logger.d("=================facebook share success=========");
    }

    /**
     * Cancellation reports code -2 with "cancel" while errors use -1, so callers can tell the two
     * apart.
     */
    @Override
    public void onCancel() {
        if (ShareHelper.callback != null) {
            ShareHelper.callback.onFailure(-2, "cancel");
        }

        Logger.d("=================facebook share onCancel=========");
    }

    /**
     * A null exception still reports -1, with the text "error".
     */
    @Override
    public void onError(FacebookException error) {
        if (ShareHelper.callback != null) {
            ShareHelper.callback.onFailure(-1, error != null ? error.getMessage() : "error");
        }
        Logger.d("=================facebook share onFailure=========");
    }
}
