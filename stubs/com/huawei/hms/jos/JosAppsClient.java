// Stand-in for Huawei games (com.huawei.hms.jos.JosAppsClient): init needs no work here; it is logged.
package com.huawei.hms.jos;

import android.util.Log;

public class JosAppsClient {
    JosAppsClient() {
    }

    public void init() {
        Log.i("JosAppsClient", "init");
    }
}
