// Stand-in for Huawei ID (com.huawei.hms.support.hwid.HuaweiIdAuthManager): sign-in answered by the activity result's extras.
// The result carries the account the user gave (id = open id, token = access token); a result without an id fails.
package com.huawei.hms.support.hwid;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
    private static AuthHuaweiId signedIn;

    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new IllegalStateException("sign-in cancelled"));
        }
        signedIn = new AuthHuaweiId(data.getStringExtra("id"), data.getStringExtra("token"));
        return new Task<>(signedIn, null);
    }

    /** The HUAWEI ID of the last successful sign-in, or null. */
    public static AuthHuaweiId getAuthResult() {
        return signedIn;
    }
}
