/*
 * Opens Play Store links from the customer service page in an outside app when Google Play is
 * present; every other URL gets WebView's default handling.
 */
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
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		Logger.d("-------------------" + url);
		try {
			if (activity.isGooglePlayInstalled() && url.contains("play.google.com")) {
				activity.openUrl(url);
				return true;
			}
		} catch (Exception err) {
			// If the check or the launch throws, the URL falls back to default loading.
			return super.shouldOverrideUrlLoading(webView, url);
		}

		return super.shouldOverrideUrlLoading(webView, url);
	}
}
