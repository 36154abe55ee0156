package com.jallalor.lib.moudle.login;

public interface LoginCallback {

    /**
     * @param type
     * @param param 参数字符串
     */

    void onSuccess(String type,String param);

    /**
     *
     * @param code
     * @param param 参数字符串
     */
    void onFailure(int code,String param);
}
