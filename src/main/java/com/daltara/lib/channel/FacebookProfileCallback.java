package com.daltara.lib.channel;

import android.content.Context;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.daltara.lib.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the Graph "me" response into the JSON shape that the Google flow also produces (email,
 * userID, idToken, name, firstName, lastName). The result is passed to the owner's LoginCallback
 * with channel "facebook". Missing fields become empty strings, and a null object ends the call
 * without notifying anyone.
 */
class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final FacebookLogin owner;
    final AccessToken token;
    final Context context;

    FacebookProfileCallback(FacebookLogin owner, AccessToken token, Context context) {
        this.owner = owner;
        this.token = token;
        this.context = context;
    }

    public void onCompleted(JSONObject object, GraphResponse response) {
        if (object != null) {
            try {
                Logger.d("facebook登录回调" + object.toString() + "  " + response.toString());
                String id = "";
                if (object.has("id")) {
                    id = object.getString("id");
                }

                // 没有邮箱时用id代替
                String email = id;
                // For example {"id":"42"} with no email gives email "42", the same value as
                // userID.
                if (object.has("email")) {
                    email = object.getString("email");
                }

                String name = "";
                if (object.has("name")) {
                    name = object.getString("name");
                }

                String firstName = "";
                if (object.has("first_name")) {
                    firstName = object.getString("first_name");
                }

                String lastName = "";
                if (object.has("last_name")) {
                    lastName = object.getString("last_name");
                }

                JSONObject userInfo = new JSONObject();
                userInfo.put("email", email);
                userInfo.put("userID", id);
                // idToken holds the Facebook access token string from login, not a Graph field.
                userInfo.put("idToken", this.token.getToken());
                userInfo.put("name", name);
                userInfo.put("firstName", firstName);
                userInfo.put("lastName", lastName);
                if (this.owner.callback != null) {
                    this.owner.callback.onResult("facebook", userInfo.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this.context, "Failed" + e, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
