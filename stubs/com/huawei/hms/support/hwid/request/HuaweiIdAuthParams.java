// Stand-in for Huawei ID (com.huawei.hms.support.hwid.request.HuaweiIdAuthParams): sign-in parameters; the stand-in needs none.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();
}
