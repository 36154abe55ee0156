/*
 * Wraps Google Sign-In. init builds a client only when the "default_web_client_id" string resource
 * is non-empty. signIn signs out and launches the sign-in activity with a fixed request code.
 * onActivityResult, which the host must forward through LoginFacade, reads the account and sends
 * it as JSON with channel "gmail". callback and context stay in fields between signIn and the
 * result, so the most recent signIn's callback receives it.
 */
package com.daltara.lib.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.daltara.lib.login.LoginCallback;
import com.daltara.lib.utils.Logger;
import com.daltara.lib.utils.ResUtil;

import org.json.JSONObject;

public class GoogleLogin {
    /**
     * Results with any other request code are ignored, so the same forwarded call can also serve
     * Facebook's callback manager.
     */
    private final int requestCode = 10032;

    /**
     * Stays null when the client id is empty, which turns signIn into a no-op.
     */
    private GoogleSignInClient googleClient;

    private LoginCallback callback;
    private Context context;

    public GoogleLogin() {
    }

    public void init(Context context) {
        this.context = context;
        String clientId = context.getString(ResUtil.string(context, "default_web_client_id"));
        // An empty client id leaves Google login disabled rather than building a client without an
        // id token request.
        if (!clientId.equals("")) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(clientId)
                    .requestEmail()
                    .build();
            googleClient = GoogleSignIn.getClient(context, gso);
        }
    }

    public void signIn(Context context, LoginCallback callback) {
        this.callback = callback;
        if (googleClient != null) {
            // Signing out before building the intent stops the last-used account from being picked
            // silently.
            googleClient.signOut();
            Intent signInIntent = googleClient.getSignInIntent();
            ((Activity) context).startActivityForResult(signInIntent, this.requestCode);
        }
    }

    private void sendAccountInfo(GoogleSignInAccount account) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Fields Google does not return are null, and org.json's put with a null value removes
            // the key, so such keys are absent from the JSON.
            jsonObject.put("email", account.getEmail());
            jsonObject.put("userID", account.getId());
            jsonObject.put("idToken", account.getIdToken());
            jsonObject.put("name", account.getDisplayName());
            jsonObject.put("firstName", account.getGivenName());
            jsonObject.put("lastName", account.getFamilyName());
            Logger.d("google登录回调" + jsonObject.toString());
            if (callback != null) {
                callback.onResult("gmail", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Failed" + e, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Google登录回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; success or failure is decided by the task alone.
        if (requestCode == this.requestCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in did not succeed, for example when the
                // user cancels.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                sendAccountInfo(account);
            } catch (ApiException e) {
                //It's failed.
                Logger.d("=======Google sign in failed\n" + e);
                e.printStackTrace();
                Toast.makeText(context, "Failed" + e, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
