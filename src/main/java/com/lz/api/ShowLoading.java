package com.lz.api;

import com.lz.SDK;

/**
 * Calls SDK.showLoading; the JS data is not used.
 */
public class ShowLoading extends APIBase {
    @Override
    public void callback(String data) {
        SDK.showLoading();
    }
}
