package com.daltara.lib.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltara.lib.utils.Logger;

class CustomerServiceWebViewClient extends WebViewClient {
	final CustomerServiceActivity activity;

	CustomerServiceWebViewClient(CustomerServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String s) {
		Logger.d("-------------------" + s);
		try {
			// Google Play links leave the WebView only when the store is installed. All other
			// links, and any exception thrown while opening, fall back to default WebView
			// handling.
			if (activity.isGooglePlayInstalled() && s.contains("play.google.com")) {
				activity.openUrl(s);
				return true;
			}
		} catch (Exception err) {
			return super.shouldOverrideUrlLoading(webView, s);
		}

		return super.shouldOverrideUrlLoading(webView, s);
	}
}
