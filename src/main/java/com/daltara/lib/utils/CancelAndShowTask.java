/*
 * Failure path of the image download: closes the loading dialog and shares whatever
 * ShareHelper.shareBitmap already holds, since no new bytes arrived.
 */
package com.daltara.lib.utils;

class CancelAndShowTask implements Runnable {
    final ImageLoadCallback owner;

    CancelAndShowTask(ImageLoadCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        if (ShareHelper.loadingDialog != null) {
            ShareHelper.loadingDialog.cancel();
        }

        ShareHelper.shareContent(owner.activity, ShareHelper.shareBitmap, 1);
    }
}
