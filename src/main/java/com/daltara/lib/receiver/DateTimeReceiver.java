/*
 * Listens for the system date-change broadcast and, while a user is logged in, starts a silent
 * re-login once the day differs from the stored login date.
 */
package com.daltara.lib.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltara.lib.core.GameCore;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeReceiver extends BroadcastReceiver {
    public DateTimeReceiver() {

    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (GameCore.hasLogin && action != null && Intent.ACTION_DATE_CHANGED.equals(action)) {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The compare is plain string equality, so GameCore.loginDateTime must use this same
            // yyyy-MM-dd pattern; the context is cast to Activity next, so it must be one.
            String newDate = dateFormat.format(date);
            //先判断登陆日期
            if (!GameCore.loginDateTime.equals(newDate)) {
                ((Activity) context).runOnUiThread(new DateChangeTask(this, context));

            }
        }
    }
}
