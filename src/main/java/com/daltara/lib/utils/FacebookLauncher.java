/*
 * Opens the configured Facebook page from the game's current activity. It picks the URL form by
 * whether the Facebook app is installed and by its version code.
 */
package com.daltara.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.core.GameCore;

public class FacebookLauncher {

    /**
     * A version code at or above the threshold gets a facewebmodal deep link wrapping FB_URL, and
     * an older one gets a bare page scheme; the plain FB_URL is returned when the package is not
     * found.
     */
    private static String getFacebookUrl(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + HkDetailInfo.FB_URL;
            } else {
                return "fb://page/";
            }
        } catch (PackageManager.NameNotFoundException e) {
            return HkDetailInfo.FB_URL;
        }
    }

    /**
     * Any failure, such as no activity able to handle the URI, is only printed and nothing is
     * reported to the caller.
     */
    public static void openFacebookPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getFacebookUrl(GameCore.mActivity)));
            GameCore.mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
