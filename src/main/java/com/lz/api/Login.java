package com.lz.api;

import com.lz.SDK;

/**
 * Calls SDK.login; the JS data is not used.
 */
public class Login extends APIBase {
    @Override
    public void callback(String data) {
        SDK.login();
    }
}
