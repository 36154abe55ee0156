/*
 * OkHttp callback for PATCH requests. Transport failures go to notifyError, and the body of every
 * response, whatever its status code, goes to notifySuccess.
 */
package com.daltara.lib.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class PatchCallback implements Callback {

    final HttpClient httpclient;
    final HttpClient.StringCallback listener;

    PatchCallback(HttpClient client, HttpClient.StringCallback listener) {
        this.httpclient = client;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        httpclient.notifyError("网络异常", e, listener);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body and closes it, so no separate close is needed.
        String msg = response.body().string();

        httpclient.notifySuccess(msg, listener);
    }
}
