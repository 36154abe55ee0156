// Stand-in for Huawei HMS core (com.huawei.hms.api.HuaweiMobileServicesUtil): the stand-ins need no application; it is logged.
package com.huawei.hms.api;

import android.app.Application;
import android.util.Log;

public class HuaweiMobileServicesUtil {
    public static void setApplication(Application application) {
        Log.i("HuaweiMobileServicesUtil", "setApplication " + application);
    }
}
