/*
 * Drives Facebook sign-in through the shared Common.callbackManager. login stores the caller's
 * callback and loginType in fields. It then either starts the read-permission login or, when an
 * access token already exists, goes straight to a Graph "me" request. FacebookLoginCallback and
 * FacebookProfileCallback read those fields when results arrive, so login must run before any
 * result is delivered.
 */
package com.daltara.lib.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.daltara.lib.login.LoginCallback;
import com.daltara.lib.utils.Common;

import java.util.Arrays;

public class FacebookLogin {
    /**
     * 1 by default; FacebookLoginCallback treats 2 as "report the channel only" and skips the
     * profile request.
     */
    int loginType;
    LoginCallback callback;

    public FacebookLogin() {
        this.loginType = 1;
    }

    public void registerFacebookCallback(Context context) {
        LoginManager.getInstance().registerCallback(Common.callbackManager, new FacebookLoginCallback(this, context));
    }

    public void login(Context context, LoginCallback callback, int loginType) {
        this.callback = callback;
        this.loginType = loginType;
        // If the SDK is not initialised, only a callback manager is created and no login is
        // started during this call.
        if (!FacebookSdk.isInitialized()) {
            Common.callbackManager = CallbackManager.Factory.create();
        } else {
            // Logs out first, then reads the current token to decide between a fresh login and a
            // direct profile request.
            LoginManager.getInstance().logOut();
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token == null) {
                // The context must be an Activity; the result comes back through onActivityResult,
                // which LoginFacade forwards to Common.callbackManager.
                LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("public_profile", "email"));
            } else {
                this.requestProfile(context, token);
            }
        }
    }

    public void requestProfile(Context context, AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new FacebookProfileCallback(this, token, context));
        Bundle bundle = new Bundle();
        // These field names are the keys FacebookProfileCallback looks for in the returned object.
        bundle.putString("fields", "id,name,email,first_name,last_name");
        request.setParameters(bundle);
        request.executeAsync();
    }
}
