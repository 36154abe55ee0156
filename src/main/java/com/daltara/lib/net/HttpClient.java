/*
 * Static front over one shared OkHttpClient. get, post and patch URL-encode a parameter map,
 * RSA-encrypt the whole query string, Base64 it and send it as a single envkeydata field: in the
 * URL for GET, as a form body for POST and PATCH. GetCallback, PostCallback or PatchCallback then
 * call notifySuccess or notifyError, which post SuccessNotifier or ErrorNotifier to a main-looper
 * Handler, so StringCallback methods run on the UI thread. getBytes skips encryption and reports
 * raw bytes through BytesCallback on OkHttp's thread.
 */
package com.daltara.lib.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.utils.GameData;
import com.daltara.lib.utils.Logger;
import com.daltara.lib.utils.RsaUtils;
import com.daltara.lib.utils.device.DeviceUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient {

    private static OkHttpClient okHttpClient;
    private static volatile HttpClient instance;
    final String tag = "okhttp";
    /**
     * Used for the connect, read and write timeouts alike: 10 seconds each. Retrying is switched
     * off, so a failed connection goes straight to onFailure.
     */
    private long timeoutSeconds = 10;
    private Handler mainHandler;

    private HttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();

        // Bound to the main looper, so notifier Runnables run on the UI thread whichever OkHttp
        // thread posted them.
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Lazy creation without locking; okHttpClient is assigned only by this constructor, so every
     * request goes through here first.
     */
    private static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }


    /**
     * Builds "k=v&..." from the map, keeping the trailing '&'. It RSA-encrypts those bytes,
     * Base64-encodes the cipher and returns "envkeydata=" plus that text. Example: {a=1, b=x y}
     * becomes "a=1&b=x+y&" before encryption. On any exception it posts an error and returns null,
     * and every caller must stop on null.
     */
    private String encryptParams(Map<String, String> params, StringCallback listener) {
        String keyparams = buildQueryString(params).toString();

        try {
            Logger.d("加密前:" + keyparams);
            String publicString = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDs/+wMKoIQwSakKW5j8FcUVJnKFRwcdDWT2VYe7i+iiHQouLICqH2peLKtmHBPmWV75a0DTP1vKcHCUoz8pUYk0W9igWvElZxsUte0ulNaLeH2aRnV+3JjnIx/v9uMAVZi0VJn/rkgGHhinU/F2b2bh7i34Zuee/0swZevGybSjwIDAQAB";
            // A non-empty GameData.RSA_PUBLIC_KEY overrides the built-in key. Either way the key
            // text is Base64-decoded before RsaUtils uses it.
            if (!GameData.RSA_PUBLIC_KEY.equals("")) publicString = GameData.RSA_PUBLIC_KEY;

            // Base64.DEFAULT wraps lines. The text goes after envkeydata= without being
            // URL-encoded again.
            keyparams = Base64.encodeToString(RsaUtils.rsaEncrypt(keyparams.getBytes(),
                    Base64.decode(publicString.getBytes(),
                            Base64.DEFAULT)), Base64.DEFAULT);

            Logger.d("加密后" + keyparams);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is sent when encryption fails; the listener hears the failure instead.
            notifyError("加密失败", new IOException(e), listener);
            return null;
        }


        return   "envkeydata="+keyparams;
    }

    private void requestGet(String url, Map<String, String> params,
            final StringCallback listener) {

        // Null means encryption failed and the listener has already been sent an error, so no
        // request is built.
        String keyparams = encryptParams(params, listener);
        if (keyparams == null) return;
        // Only the encrypted field appears in the query string; the plain parameters never reach
        // the URL.
        StringBuilder urlSb = new StringBuilder(url).append("?").append(
                keyparams);
        final Request request = new Request.Builder().url(urlSb.toString())
                .addHeader("user-agent","android")
                .addHeader("accept-language", DeviceUtil.getLanguage())
                .build();

        // enqueue returns at once. GetCallback handles the response later on an OkHttp worker
        // thread.
        okHttpClient.newCall(request).enqueue(new GetCallback(this, listener));

    }

    /**
     * Same encrypted payload as GET, sent as a form body. hasToken decides whether the Token
     * header is added.
     */
    private void requestPost(String url, Map<String, String> params,
                             boolean hasToken, final StringCallback listener) {

        String keyparams=encryptParams(params, listener);
        if (keyparams == null) return;

        final Request request = buildPostRequest(url, hasToken,keyparams);
        okHttpClient.newCall(request).enqueue(

                new PostCallback(this, listener));
    }

    private void requestPatch(String url, Map<String, String> params,
            boolean hasToken, final StringCallback listener) {

        String keyparams=encryptParams(params, listener);
        if (keyparams == null) return;

        final Request request = buildPatchRequest(url, hasToken,keyparams);
        okHttpClient.newCall(request).enqueue(

                new PatchCallback(this, listener));
    }

    //获取大体拼接参数
    private StringBuilder buildQueryString(Map<String, String> params) {
        StringBuilder queryStringBuilder = new StringBuilder();
        try {
            // Pairs follow the map's iteration order. A null value becomes the text "null" through
            // String.valueOf. An empty map yields an empty string, which is still encrypted.
            for (Map.Entry<String, String> p : params.entrySet()) {
                queryStringBuilder.append(URLEncoder.encode(p.getKey(), "utf-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(p.getValue()), "utf-8")).append('&');

            }

        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is guaranteed on every Java platform, so this branch should not run in
            // practice.
            throw new RuntimeException("Encoding not supported: utf-8", e);
        }
        return queryStringBuilder;
    }


    private Request buildPostRequest(String url, boolean hasToken,
            String queryString) {
        Request request;
        MediaType mediaType = MediaType
                .parse("application/x-www-form-urlencoded;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, queryString);

        // With hasToken, SdkConfig.token must be non-null, because OkHttp's addHeader rejects a
        // null value.
        if (hasToken) {
            request = new Request.Builder().url(url)
                    .addHeader("Accept", "application/json")
                    .addHeader("Token", SdkConfig.token)
                    .addHeader("user-agent","android")
                    .addHeader("accept-language", DeviceUtil.getLanguage())
                    .post(requestBody).build();
            // Logs only whether a token is set, masking its value.
            Logger.d("======token===" + (SdkConfig.token != null ? "***" : "null"));
        } else {

            request = new Request.Builder().url(url)
                    .addHeader("Accept", "application/json")
                    .addHeader("user-agent","android")
                    .addHeader("accept-language", DeviceUtil.getLanguage())
                    .post(requestBody).build();
        }
        return request;
    }

    /**
     * Same as buildPostRequest but with PATCH. Calling patch() before the last addHeader calls
     * does not change the built request.
     */
    private Request buildPatchRequest(String url, boolean hasToken,
            String queryString) {
        Request request;
        MediaType mediaType = MediaType
                .parse("application/x-www-form-urlencoded;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, queryString);

        if (hasToken) {
            request = new Request.Builder().url(url)
                    .addHeader("Accept", "application/json")
                    .addHeader("Token", SdkConfig.token)
                    .patch(requestBody)
                    .addHeader("user-agent","android")
                    .addHeader("accept-language", DeviceUtil.getLanguage())
                    .build();
            Logger.d("======token===" + (SdkConfig.token != null ? "***" : "null"));
        } else {

            request = new Request.Builder().url(url)
                    .addHeader("Accept", "application/json")
                    .patch(requestBody)
                    .addHeader("user-agent","android")
                    .addHeader("accept-language", DeviceUtil.getLanguage())
                    .build();
        }
        return request;
    }


    /**
     * Safe to call from any thread, and encryptParams also calls it on the caller's thread.
     * Posting defers onError to the main thread.
     */
    void notifyError(String msg, IOException e, StringCallback listener) {
        this.mainHandler.post(new ErrorNotifier(this, listener, msg, e));
    }

    /**
     * The message is the response body text, or the literal GetCallback substitutes for a non-2xx
     * GET.
     */
    void notifySuccess(String message, StringCallback listener) {
        this.mainHandler.post(new SuccessNotifier(this, listener, message));

    }


    /**
     * Both methods are called on the main thread. An exception from onSuccess is caught and
     * printed by SuccessNotifier.
     */
    public interface StringCallback {


        void onSuccess(String result) throws Exception;

        void onError(String message, IOException e);

    }


    /**
     * Called by BytesCallback on OkHttp's thread, not the main thread; the failure message is
     * always empty.
     */
    public interface RawCallback {

        void onFailure(String message);

        void onSuccess(byte[] bytes) throws Exception;

    }


    public static void patch(String url, Map<String, String> params,
            boolean hasToken, StringCallback callback) {

        getInstance().requestPatch(url, params, hasToken, callback);
    }

    /**
     * Parameters are encrypted into the URL; the callback gets the body as text on the main
     * thread.
     */
    public static void get(String url, Map<String, String> params,
            StringCallback callback) {

        getInstance().requestGet(url, params, callback);
    }

    public static void post(String url, Map<String, String> params,
            boolean hasToken, StringCallback callback) {
        getInstance().requestPost(url, params, hasToken, callback);
    }

    /**
     * Sends no extra headers and no encryption.
     */
    public static void getBytes(String url, RawCallback callback) {
        Request request = new Request.Builder().url(url).build();
        // Called only so that the constructor has built okHttpClient; the returned instance is not
        // needed here.
        getInstance();
        // Results arrive on OkHttp's worker thread, unlike the encrypted methods.
        okHttpClient.newCall(request).enqueue(new BytesCallback(callback));
    }

}
