// Stand-in for Google Play services advertising id (com.google.android.gms.ads.identifier): this host has no advertising id, so none is given.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        Log.i("AdvertisingIdClient", "no advertising id on this host");
        return null;
    }

    public static class Info {
        private Info() {
        }

        public String getId() {
            return null;
        }
    }
}
