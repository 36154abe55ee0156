package com.lz.api;

import com.lz.SDK;

/**
 * Calls SDK.hideLoading; the JS data is not used.
 */
public class HideLoading extends APIBase {
    @Override
    public void callback(String data) {
        SDK.hideLoading();
    }
}
