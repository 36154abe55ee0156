/*
 * Hosts the customer service web page in a WebView and lets the page upload files.
 * FileChooserClient catches the page's file input and calls openFileChooser, which stores the
 * pending callback and opens the system content picker with request code 50000. onActivityResult
 * gives the picked URIs to the stored callback and clears it, so each request is answered once.
 * openUrl and isGooglePlayInstalled serve CustomerServiceWebViewClient for Play Store links.
 */
package com.daltara.lib.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.daltara.lib.bean.JsInterface;
import com.daltara.lib.config.UrlConfig;
import com.daltara.lib.ui.weidgets.CustomWebView;
import com.daltara.lib.utils.ResUtil;

public class CustomerServiceActivity extends Activity {
	/**
	 * Single-URI callback; only openFileChooser sets it, and FileChooserClient passes null for it,
	 * so the array callback is the one used here.
	 */
	protected ValueCallback<Uri> filePathCallback = null;
	protected ValueCallback<Uri[]> filePathCallbackLollipop = null;
	public CustomerServiceActivity() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 50000 is the request code openFileChooser starts the picker with; other results are
		// ignored.
		if (requestCode != 50000) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && intent != null) {
			try {
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(intent.getData());
					filePathCallback = null;
				} else if (filePathCallbackLollipop != null) {
					Uri[] result = null;
					try {
						// A single pick arrives as data and becomes a one-element array; several
						// picks arrive as clip data, so three items give an array of three.
						if (intent.getDataString() != null) {
							result = new Uri[]{Uri.parse(intent.getDataString())};
						} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							if (intent.getClipData() != null) {
								result = new Uri[intent.getClipData().getItemCount()];
								for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
									ClipData.Item item = intent.getClipData().getItemAt(i);
									result[i] = item.getUri();
								}
							}
						}
					} catch (Exception err) {
						err.printStackTrace();
					}
					// result stays null when neither data nor clip data is set, the same answer a
					// cancel gives.
					filePathCallbackLollipop.onReceiveValue(result);
					filePathCallbackLollipop = null;
				}
			} catch (Exception err) {
				err.printStackTrace();
			}
		} else {
			// On cancel, or a result with no intent, the callback is answered with null, so the page
			// can open the chooser again.
			try {
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
				} else if (filePathCallbackLollipop != null) {
					filePathCallbackLollipop.onReceiveValue(null);
					filePathCallbackLollipop = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the activity rather than stepping back through the page's history.
		this.finish();
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResUtil.layout(this, "hk_customer_service_activity"));
		// ResUtil looks up the layout and view ids by resource name.
		CustomWebView webView = findViewById(ResUtil.view(this, "webview"));

		FileChooserClient fileChooserClient = new FileChooserClient();
		webView.setWebChromeClient(fileChooserClient);
		webView.setWebViewClient(new CustomerServiceWebViewClient(this));
		// The page reaches closeCstsev() and deviceInfo() as window.android (CustomWebView turns
		// JavaScript on).
		webView.addJavascriptInterface(new JsInterface(this), "android");
		webView.loadUrl(UrlConfig.CUSTOMERSERVICE);
	}

	private class FileChooserClient extends WebChromeClient {
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				boolean multiple = fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
				CustomerServiceActivity.this.openFileChooser(null, filePathCallback, multiple);
				// Returning true keeps the callback, so it must later be answered in
				// onActivityResult or by the next openFileChooser; false leaves the request to
				// WebView.
				return true;
			} else {
				return false;
			}
		}
	}

	@SuppressLint("NewApi")
	protected void openFileChooser(
			ValueCallback<Uri> uploadMsg,
			ValueCallback<Uri[]> uploadMsgLollipop,
			boolean multiple) {
		try {
			// A callback still pending from an earlier request is answered with null before it is
			// replaced, so that request is closed.
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
			}
			filePathCallback = uploadMsg;
			if (filePathCallbackLollipop != null) {
				filePathCallbackLollipop.onReceiveValue(null);
			}
			filePathCallbackLollipop = uploadMsgLollipop;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			// EXTRA_ALLOW_MULTIPLE exists only from API 18, so older devices get single selection.
			if (multiple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			}
			// A type is one MIME type; images and videos are offered through EXTRA_MIME_TYPES.
			i.setType("*/*");
			i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
			startActivityForResult(i, 50000);
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	final void openUrl(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		// With NEW_TASK the link opens in its own task; when no app handles it startActivity
		// throws, which CustomerServiceWebViewClient catches.
		this.startActivity(intent);
	}

	public boolean isGooglePlayInstalled() {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			PackageInfo info = pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
			String label = (String) info.applicationInfo.loadLabel(pm);
			// A Play Store package labelled Market counts as not installed, as does a missing
			// package.
			app_installed = (label != null && !label.equals("Market"));
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
}
