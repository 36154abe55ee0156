package com.lz.api;

import com.lz.SDK;

/**
 * Passes the JS data through to SDK.record.
 */
public class Record extends APIBase {
    @Override
    public void callback(String data) {
        SDK.record(data);
    }
}
