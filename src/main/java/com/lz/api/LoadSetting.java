/*
 * Passes the settings call's data string to SDK.loadSetting.
 */
package com.lz.api;

import com.lz.SDK;

public class LoadSetting  extends APIBase{
    @Override
    public void callback(String data) {
        SDK.loadSetting(data);
    }
}
