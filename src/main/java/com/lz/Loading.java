/*
 * Shows and removes a full-screen background image placed over the player's root layout.
 */
package com.lz;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Loading {
    private static ImageView launchScreenImageView;
    private static FrameLayout.LayoutParams params;

    public static void showLoadingView() {
        MainActivity activity = Global.main;
        // The first call builds the view from the bg drawable, stretched to fill the parent.
        if (launchScreenImageView == null) {
            launchScreenImageView = new ImageView(activity);
            Resources rs = activity.getResources();
            Drawable drawable = rs.getDrawable(rs.getIdentifier("bg", "drawable", activity.getPackageName()));
            launchScreenImageView.setImageDrawable(drawable);
            launchScreenImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // A reused view is detached first, because a view can have only one parent. It is then
            // re-added on top.
            FrameLayout parent = (FrameLayout) launchScreenImageView.getParent();
            if (parent != null) {
                parent.removeView(launchScreenImageView);
            }
        }
        // Global.rootLayout must already be set, so this runs after EgretPlayer.init sets the
        // content view.
        Global.rootLayout.addView(launchScreenImageView, params);
    }

    public static void hideLoadingView() {
        // Posted to the UI thread because callers such as EgretPlayer's hide thread are off it.
        Global.main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (launchScreenImageView == null) {
                    return;
                }
                Global.rootLayout.removeView(launchScreenImageView);
                Drawable drawable = launchScreenImageView.getDrawable();
                launchScreenImageView.setImageDrawable(null);
                // The drawable's callback is cleared and the view dropped, so the next show builds
                // a fresh view.
                drawable.setCallback(null);
                launchScreenImageView = null;
            }
        });
    }
}
