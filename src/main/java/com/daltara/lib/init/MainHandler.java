/*
 * Handler bound to the Looper it is given, here the main looper. handleMessage adds nothing to the
 * base class, so it serves only to run posted runnables.
 */
package com.daltara.lib.init;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainHandler extends Handler {
    MainHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
