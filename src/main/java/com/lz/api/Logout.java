package com.lz.api;

import com.lz.SDK;

/**
 * Calls SDK.logout; the JS data is not used.
 */
public class Logout extends APIBase {
    @Override
    public void callback(String data) {
        SDK.logout();
    }
}
