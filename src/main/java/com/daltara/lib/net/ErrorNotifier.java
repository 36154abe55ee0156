/*
 * Runnable that HttpClient.notifyError posts to the main looper. It hands the message and
 * exception to the listener, then shows the exception text as a short Toast over
 * GameCore.mActivity.
 */
package com.daltara.lib.net;

import android.widget.Toast;

import com.daltara.lib.core.GameCore;

import java.io.IOException;

class ErrorNotifier implements Runnable {

	final HttpClient client;
	final HttpClient.StringCallback listener;
	final String message;
	final IOException error;

	ErrorNotifier(HttpClient client, HttpClient.StringCallback listener,
			String msg, IOException error) {
		this.client = client;
		this.listener = listener;
		this.message = msg;
		this.error = error;
	}

	@Override
	public void run() {
		if (listener != null) {
			try {
				listener.onError(message, error);

				// Sits in the same try as onError, so the Toast appears only when the listener is
				// non-null and onError returned normally.
				Toast.makeText(GameCore.mActivity, error.getMessage(),
						Toast.LENGTH_SHORT).show();
				error.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

}
