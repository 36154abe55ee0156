package com.lz.api;

import com.lz.SDK;

/**
 * Passes the JS data through to SDK.onLoginRsp.
 */
public class OnLoginRsp extends APIBase {
    @Override
    public void callback(String data) {
        SDK.onLoginRsp(data);
    }
}
