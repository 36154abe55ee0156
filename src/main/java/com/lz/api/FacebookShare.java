/*
 * Passes the share call's data string to SDK.facebookShare.
 */
package com.lz.api;

import com.lz.SDK;

public class FacebookShare  extends APIBase {
    @Override
    public void callback(String data) {
        SDK.facebookShare(data);
    }
}
