/*
 * OkHttp callback for GET requests. It sends results back through HttpClient so that listeners run
 * on the main thread.
 */
package com.daltara.lib.net;

import com.daltara.lib.utils.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class GetCallback implements Callback {

	final HttpClient client;
	final HttpClient.StringCallback listener;

	GetCallback(HttpClient client, HttpClient.StringCallback listener) {

		this.client = client;
		this.listener = listener;

	}

	@Override
	public void onFailure(Call call, IOException e) {
		// Only transport failures, such as timeouts or refused connections, reach the listener's
		// onError.
		client.notifyError("netFaiure", e, listener);
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {

		// A non-2xx status still goes to onSuccess, but with a fixed literal in place of the body,
		// so listeners must recognise that text.
		if (response != null && response.isSuccessful()) {
			String responseBody = response.body().string();
			client.notifySuccess(responseBody, listener);
		} else {
			Logger.d("===========请求异常" + response.body().string());
			client.notifySuccess("请求异常", listener);
		}

	}
}
