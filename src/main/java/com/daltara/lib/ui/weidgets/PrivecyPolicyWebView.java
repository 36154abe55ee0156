package com.daltara.lib.ui.weidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the privacy-policy page (layout hk_privacy_policy_dialog).
 */
public class PrivecyPolicyWebView extends WebView {

    public PrivecyPolicyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
