/*
 * Updates the notice dialog's time label once per tick. When the countdown ends, it reports
 * success through the dialog's callback and closes the dialog.
 */
package com.daltara.lib.ui.dialog;

import in.xiandan.countdowntimer.OnCountDownTimerListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class NoticeCountDownListener implements OnCountDownTimerListener {

    final NoticesDialog dialog;

    NoticeCountDownListener(NoticesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        this.dialog.callback.onSuccess("");
        this.dialog.cancel();
    }

    @Override
    public void onTick(long remaining) {
        // The remaining time is a duration, so it is formatted in UTC to avoid time zone offsets
        if (remaining >= 60000) {
            SimpleDateFormat format = new SimpleDateFormat("mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.dialog.timeText = format.format(new Date(remaining));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("00:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.dialog.timeText = sdf.format(new Date(remaining));
        }

        // For 3,725,000 ms the formatter above gives 02:05 and hours is 1, so the label reads
        // 1:02:05. For 45,000 ms it reads 00:00:45. The hours part is not zero-padded once it is
        // above zero.
        long hours = remaining / (1000 * 60 * 60);
        String result;
        if (hours > 0) {
            result = hours + "";
        }else{
            result = "00";
        }
        this.dialog.timeText = result + ":" + this.dialog.timeText;

        this.dialog.timeView.setText(this.dialog.timeText);
    }

    /**
     * Nothing happens here; the dialog closes only through onFinish.
     */
    @Override
    public void onCancel() {

    }
}
