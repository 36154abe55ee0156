package com.lz.api;

import com.lz.SDK;

/**
 * Passes the JS data through to SDK.charge.
 */
public class Charge extends APIBase {
    @Override
    public void callback(String data) {
        SDK.charge(data);
    }
}
