package com.lz.api;

import com.lz.SDK;

/**
 * Calls SDK.startMic; the JS data is not used.
 */
public class StartMic extends APIBase {
    @Override
    public void callback(String data) {
        SDK.startMic();
    }
}
