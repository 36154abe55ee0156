package com.lz.api;

import com.lz.SDK;

/**
 * Passes the JS data through to SDK.setExitInfo.
 */
public class ExitInfo extends APIBase {
    @Override
    public void callback(String data) {
        SDK.setExitInfo(data);
    }
}
