/*
 * Runs a silent login through LoginFacade; DateTimeReceiver posts it to the UI thread when the
 * calendar day changes after login.
 */
package com.daltara.lib.receiver;

import android.content.Context;

import com.daltara.lib.channel.LoginFacade;

class DateChangeTask implements Runnable {
    final DateTimeReceiver receiver;
    final Context context;

    DateChangeTask(DateTimeReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        //重新登陆
        LoginFacade.getInstance().silentLogin(context);
    }
}
