/*
 * OkHttp callback for POST requests. Failures go to notifyError with a fixed message, and every
 * response body, success status or not, goes to notifySuccess; HttpClient delivers both on the
 * main thread.
 */
package com.daltara.lib.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class PostCallback implements Callback {
	final HttpClient client;
	final HttpClient.StringCallback listener;

	PostCallback(HttpClient client, HttpClient.StringCallback listener) {
		this.client = client;
		this.listener = listener;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		client.notifyError("网络异常", e, listener);
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// Non-2xx bodies are passed through too, so listeners get error pages through onSuccess.
		String msg = response.body().string();

		client.notifySuccess(msg, listener);
	}
}
