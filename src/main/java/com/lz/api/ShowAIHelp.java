/*
 * Passes the help call's data string to SDK.showAIHelp unchanged.
 */
package com.lz.api;

import com.lz.SDK;

public class ShowAIHelp  extends APIBase {
    @Override
    public void callback(String data) {
        SDK.showAIHelp(data);
    }
}
