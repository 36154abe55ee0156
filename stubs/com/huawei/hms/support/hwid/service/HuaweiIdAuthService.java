// Stand-in for Huawei ID (com.huawei.hms.support.hwid.service.HuaweiIdAuthService): gives the sign-in intent (an unresolved stand-in action).
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

public class HuaweiIdAuthService {
    public Intent getSignInIntent() {
        return new Intent("standin.huawei.SIGN_IN");
    }
}
