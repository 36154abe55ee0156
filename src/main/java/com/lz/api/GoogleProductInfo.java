/*
 * Passes the product-info call's data to SDK.getGoogleProductInfo.
 */
package com.lz.api;

import com.lz.SDK;

public class GoogleProductInfo  extends APIBase {
    @Override
    public void callback(String data) {
        SDK.getGoogleProductInfo(data);
    }
}
