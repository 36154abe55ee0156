/*
 * Performs one HTTP request on a new thread and hands the response text to a callback. requestAsyn
 * starts the thread and request does the blocking work. For GET, request turns the JSON body's
 * fields into a URL-encoded query; for any other method it posts the body as JSON. It then reads
 * the whole response as UTF-8. Any exception, including a status of 400 or more, is printed and
 * becomes an empty result.
 */
package com.lz.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Asynchronous HTTP for the game's httpRequest call.
 */
public class HttpUtils {

    /**
     * Receives the response body, or "" on failure; it is invoked on the worker thread that made
     * the request, not on the UI thread.
     */
    public interface CallBack {
        void onRequestComplete(String result);
    }

    /**
     * Runs off the UI thread. A GET sends the body's fields as the query, any other method sends
     * the body as JSON. The callback always runs, with "" when the request fails.
     */
    public static void requestAsyn(final String url, final String body, final String method, final CallBack cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    result = request(url, body, method);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cb.onRequestComplete(result);
            }
        }).start();
    }

    private static String request(String url, String body, String method) throws Exception {
        // The method is compared without regard to case, so "get" also builds a query; it is
        // upper-cased later for the connection itself.
        boolean get = "GET".equalsIgnoreCase(method);
        if (get) {
            StringBuilder query = new StringBuilder();
            JSONObject params = new JSONObject(body);
            for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                String key = it.next();
                // Each pair is URL-encoded in the JSON object's key order, and the "&" is skipped
                // before the first pair. For example, {"a":"x y","b":2} gives a=x+y&b=2.
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                        .append('=').append(URLEncoder.encode(params.optString(key), "UTF-8"));
            }
            if (query.length() > 0) url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method.toUpperCase());
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (!get) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // A status of 400 or more is thrown so that requestAsyn's catch turns it into an empty
        // result; the error body is not read.
        if (conn.getResponseCode() >= 400) {
            throw new Exception("HTTP " + conn.getResponseCode());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            // The loop ends when read returns 0 or -1 and collects the whole body before it is
            // decoded.
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
