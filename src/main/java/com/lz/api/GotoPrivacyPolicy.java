/*
 * Passes the privacy-policy call's data to SDK.gotoPrivacyPolicy.
 */
package com.lz.api;

import com.lz.SDK;

public class GotoPrivacyPolicy  extends APIBase {
    @Override
    public void callback(String data) {
        SDK.gotoPrivacyPolicy(data);
    }
}
