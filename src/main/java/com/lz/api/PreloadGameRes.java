/*
 * Passes the preload call's data string to SDK.preloadGameRes.
 */
package com.lz.api;

import com.lz.SDK;

public class PreloadGameRes  extends APIBase {
    @Override
    public void callback(String data) {
        SDK.preloadGameRes(data);
    }
}
