// Stand-in for Huawei IAP (com.huawei.hms.iap.util.IapClientHelper): the return code an IAP activity result carries (none: cancelled).
package com.huawei.hms.iap.util;

import android.content.Intent;

public class IapClientHelper {
    public static int parseRespCodeFromIntent(Intent data) {
        return data.getIntExtra("returnCode", 60000);
    }
}
