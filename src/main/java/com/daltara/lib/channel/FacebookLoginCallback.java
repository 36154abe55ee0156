/*
 * Receives the Facebook login result for one FacebookLogin. With loginType 2 it reports "facebook"
 * with empty data; otherwise it fetches the profile using the new token. Cancel and error never
 * reach the caller's LoginCallback.
 */
package com.daltara.lib.channel;

import android.content.Context;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final FacebookLogin owner;
    final Context context;

    FacebookLoginCallback(FacebookLogin owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public void onSuccess(LoginResult result) {
        // Value 2 is set by the loginType argument of FacebookLogin.login.
        if (this.owner.loginType == 2) {
            if (this.owner.callback != null) {
                this.owner.callback.onResult("facebook", "");
            }

        } else {
            this.owner.requestProfile(this.context, result.getAccessToken());
        }
    }

    public void onCancel() {
    }

    public void onError(FacebookException e) {
        e.printStackTrace();
    }
}
