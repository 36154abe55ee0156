// Stand-in for the MSA device id SDK (com.bun.miitmdid.core.MdidSdkHelper): this host has no MSA service, so no ids are given.
// The call is logged and answers "device not supported" without calling the listener.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        Log.i("MdidSdkHelper", "InitSdk: no device ids on this host");
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
