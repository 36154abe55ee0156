// Stand-in for Facebook login (com.facebook.login.LoginManager): sign-in answered by the activity result's extras.
// Sign-in starts an activity for result (unresolved stand-in action); extras (id, token, name, email, first_name, last_name)
// make a success with the current AccessToken, a result without extras a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LoginManager {
    static final int REQUEST_CODE = 64206;
    private static LoginManager instance;
    private Set<String> permissions = new HashSet<>();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            Bundle extras = data == null ? null : data.getExtras();
            if (extras == null || extras.isEmpty()) {
                callback.onCancel();
                return;
            }
            Map<String, Object> me = new HashMap<>();
            for (String key : extras.keySet()) {
                if (!key.equals("token")) {
                    me.put(key, extras.getString(key));
                }
            }
            AccessToken token = new AccessToken(extras.getString("token"), permissions, new JSONObject(me));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** The permissions asked for are the ones a successful sign-in grants. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = new HashSet<>(permissions);
        activity.startActivityForResult(new Intent("standin.facebook.LOGIN"), REQUEST_CODE);
    }
}
