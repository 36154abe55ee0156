/*
 * Single-method listener that is handed the View that was clicked.
 */
package com.daltara.lib.api;

import android.view.View;

public interface HkDialogListener {
    void onclick(View view);
}
