/*
 * Posted by activate to run after RATING_TIME minutes. It shows the rating dialog only if the
 * Activity captured when it was scheduled is still present, not finishing and not destroyed.
 */
package com.daltara.lib.init;

import android.app.Activity;

import com.daltara.lib.ui.dialog.RateDialog;

class RatingDialogRunnable implements Runnable {
    final InitManager manager;
    final Activity activity;

    RatingDialogRunnable(InitManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {

        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            RateDialog ratingDialog = new RateDialog(activity);
            ratingDialog.show();
        }

    }
}
