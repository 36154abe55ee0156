package com.lz.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.lz.Global;

/**
 * Network state of the main activity's context.
 */
public class NetworkUtils {

    public static boolean hasNetwork() {
        ConnectivityManager cm = (ConnectivityManager) Global.main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the system network settings; MainActivity retries its start when it resumes.
     */
    public static void openNetworkSettings() {
        Global.main.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
