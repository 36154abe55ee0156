/*
 * Forwards the exit-dialog call's data to SDK.exitShowDialog.
 */
package com.lz.api;

import com.lz.SDK;

public class ExitShowDialog  extends APIBase {
    @Override
    public void callback(String data) {
        SDK.exitShowDialog(data);
    }
}
