// Stand-in for Facebook share (com.facebook.share.widget.ShareDialog): records what it shows and answers by activity result.
// Each shown content goes to SHOWN; canShow answers SHOWABLE (a test may set false); show starts an activity for result (unresolved stand-in action); RESULT_OK -> success, else cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    static final int REQUEST_CODE = 64207;
    public static final List<ShareContent> SHOWN = new ArrayList<>();
    public static boolean SHOWABLE = true;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return SHOWABLE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(ShareContent content) {
        SHOWN.add(content);
        Log.i("ShareDialog", "share " + content);
        activity.startActivityForResult(new Intent("standin.facebook.SHARE"), REQUEST_CODE);
    }
}
