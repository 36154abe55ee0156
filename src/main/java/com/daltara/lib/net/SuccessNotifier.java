/*
 * Runnable that HttpClient.notifySuccess posts to the main looper. It passes the response text to
 * the listener's onSuccess.
 */
package com.daltara.lib.net;

class SuccessNotifier implements Runnable {

	final HttpClient client;
	final HttpClient.StringCallback listener;
	final String message;

	SuccessNotifier(HttpClient client, HttpClient.StringCallback listener,
					String message) {
		this.client = client;
		this.listener = listener;
		this.message = message;
	}

	@Override
	public void run() {
		// A null listener is skipped, and an exception the listener throws is printed rather than
		// passed on.
		if (listener != null) {
			try {
				listener.onSuccess(message);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
}
