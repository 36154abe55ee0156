package com.lz.api;

import com.lz.SDK;

/**
 * Passes the JS data through to SDK.httpRequest.
 */
public class HttpRequest extends APIBase {
    @Override
    public void callback(String data) {
        SDK.httpRequest(data);
    }
}
