package com.lz.api;

import com.lz.SDK;

/**
 * Passes the JS data through to SDK.reportRole.
 */
public class ReportRole extends APIBase {
    @Override
    public void callback(String data) {
        SDK.reportRole(data);
    }
}
