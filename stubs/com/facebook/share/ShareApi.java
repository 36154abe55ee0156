// Stand-in for Facebook share (com.facebook.share.ShareApi): shares nothing; logs the content and reports an error.
package com.facebook.share;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public class ShareApi {
    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        Log.i("ShareApi", "not shared: " + content);
        callback.onError(new FacebookException("no direct share on this host"));
    }
}
