/*
 * Runnable that shows the exit dialog with the caller's callback. GameCore posts it to the main
 * looper, so the dialog is created on the UI thread.
 */
package com.daltara.lib.core;

import android.content.Context;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.ui.dialog.ExitDialog;

class ExitDialogTask implements Runnable {
    final GameCore core;
    final Context context;
    final HkCallBack callback;

    ExitDialogTask(GameCore core, Context context, HkCallBack callback) {
        this.core = core;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        new ExitDialog(context,callback).show();
    }
}
