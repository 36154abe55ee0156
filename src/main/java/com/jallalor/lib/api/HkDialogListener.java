/*
 * Single-method click listener that receives the tapped View.
 */
package com.jallalor.lib.api;

import android.view.View;

public interface HkDialogListener {
    public void onclick(View v);
}
