// Stand-in for Huawei ID (com.huawei.hms.support.hwid.result.AuthHuaweiId): a signed-in HUAWEI ID.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    private final String openId;
    private final String accessToken;

    public AuthHuaweiId(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
