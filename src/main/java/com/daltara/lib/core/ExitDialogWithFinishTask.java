/*
 * Runnable posted by GameCore that shows the exit dialog with a callback that finishes the
 * activity behind the stored context.
 */
package com.daltara.lib.core;

import android.content.Context;

import com.daltara.lib.ui.dialog.ExitDialog;

class ExitDialogWithFinishTask implements Runnable {
    final GameCore core;
    final Context context;

    ExitDialogWithFinishTask(GameCore core, Context context) {
        this.core = core;
        this.context = context;
    }

    @Override
    public void run() {
        new ExitDialog(context,new FinishActivityCallback(this)).show();
    }
}
