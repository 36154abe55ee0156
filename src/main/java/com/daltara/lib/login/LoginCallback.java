package com.daltara.lib.login;

public interface LoginCallback {
    /**
     * @param channel 登录渠道
     * @param data json字符串
     */
    void onResult(String channel, String data);
}
