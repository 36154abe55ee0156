/*
 * Adapts an OkHttp callback to HttpClient.RawCallback: a 2xx response delivers the whole body as
 * bytes, and every other outcome reports failure with an empty message. It runs on OkHttp's worker
 * thread, not the main thread.
 */
package com.daltara.lib.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class BytesCallback implements Callback {

	final HttpClient.RawCallback listener;

	BytesCallback(HttpClient.RawCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		listener.onFailure("");
	}

	@Override
	public void onResponse(Call call, Response response) {
		if (response != null) {
			try {
				if (response.isSuccessful()) {
					byte[] bytes = response.body().bytes();
					listener.onSuccess(bytes);
				} else {
					listener.onFailure("");
				}
			} catch (Exception e) {
				// An exception thrown by onSuccess also lands here, so the listener may get
				// onFailure after onSuccess.
				listener.onFailure("");
			} finally {
				// Closing in finally releases the connection even when reading the body or the
				// listener throws.
				response.close();
			}

		} else {
			listener.onFailure("");
		}
	}

}
