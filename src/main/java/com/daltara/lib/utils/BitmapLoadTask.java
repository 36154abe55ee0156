/*
 * Runs on the UI thread once image bytes arrive: closes the shared loading dialog, decodes the
 * bytes into ShareHelper.shareBitmap and shares that bitmap.
 */
package com.daltara.lib.utils;

import android.graphics.BitmapFactory;

class BitmapLoadTask implements Runnable {
    final ImageLoadCallback owner;
    final byte[] data;

    BitmapLoadTask(ImageLoadCallback callback, byte[] imageData) {
        this.owner = callback;
        this.data = imageData;
    }

    @Override
    public void run() {
        if (ShareHelper.loadingDialog != null) {
            ShareHelper.loadingDialog.cancel();
        }

        // decodeByteArray returns null for bytes it cannot decode, and that null is stored and
        // shared.
        ShareHelper.shareBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        ShareHelper.shareContent(owner.activity, ShareHelper.shareBitmap, 1);
    }
}
