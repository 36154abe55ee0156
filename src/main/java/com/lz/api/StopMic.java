package com.lz.api;

import com.lz.SDK;

/**
 * Passes the JS data through to SDK.stopMic.
 */
public class StopMic extends APIBase {
    @Override
    public void callback(String data) {
        SDK.stopMic(data);
    }
}
