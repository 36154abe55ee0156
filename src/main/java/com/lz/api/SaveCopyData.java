package com.lz.api;

import com.lz.SDK;

/**
 * Passes the JS data through to SDK.saveCopyData.
 */
public class SaveCopyData extends APIBase {
    @Override
    public void callback(String data) {
        SDK.saveCopyData(data);
    }
}
