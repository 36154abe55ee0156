package com.lz.api;

import com.lz.SDK;

/**
 * Calls SDK.checkMicVer; the JS data is not used.
 */
public class CheckMicVer extends APIBase {
    @Override
    public void callback(String data) {
        SDK.checkMicVer();
    }
}
