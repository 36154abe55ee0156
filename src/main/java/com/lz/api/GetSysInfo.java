package com.lz.api;

import com.lz.SDK;

/**
 * Calls SDK.getSysInfo; the JS data is not used.
 */
public class GetSysInfo extends APIBase {
    @Override
    public void callback(String data) {
        SDK.getSysInfo();
    }
}
