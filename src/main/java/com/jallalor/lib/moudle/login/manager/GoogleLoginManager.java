/*
 * Drives Google Sign-In for LoginManager. init builds the client from the web client id resource,
 * and login clears any signed-in account and shows the sign-in screen. onActivityResult converts
 * the chosen account into JSON for the callback passed to the latest login call. Failures are
 * shown as a Toast as well as sent to that callback.
 */
package com.jallalor.lib.moudle.login.manager;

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
import com.jallalor.lib.moudle.login.LoginCallback;
import com.jallalor.lib.utils.Logger;
import com.daltara.lib.utils.ResUtil;

import org.json.JSONObject;

public class GoogleLoginManager {
    private Context context;
    private final int RC_SIGN_IN = 10032;
    private GoogleSignInClient mGoogleSignInClient;
    private LoginCallback mCallBack;

    public void init(Context context) {
        this.context = context;
        String web_client_id = context.getString(ResUtil.string(context, "default_web_client_id"));
        // An empty client id leaves the client null; login and logout then do nothing, and the
        // callback is never called.
        if (!web_client_id.equals("")) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(web_client_id)
                    .requestEmail()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        }
    }

    public void login(Context context, LoginCallback loginCallback) {
        // The callback is stored per call, so a second login before a result arrives replaces the
        // first callback.
        mCallBack = loginCallback;
        if (mGoogleSignInClient != null) {
            //退出登录并移除缓存
            mGoogleSignInClient.signOut();
            // Signing out first stops a cached account from being reused silently, unlike the
            // presenter version. The context must be an Activity for the result-based launch.
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            ((Activity) context).startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    private void logininfo(GoogleSignInAccount account) {
        try {
            JSONObject object = new JSONObject();
            object.put("email", account.getEmail());
            object.put("userID", account.getId());
            object.put("idToken", account.getIdToken());
            object.put("name", account.getDisplayName());
            object.put("firstName", account.getGivenName());
            object.put("lastName", account.getFamilyName());
            Logger.d("google登录回调" + object.toString());
            // The null check covers results that arrive on this instance without a prior login
            // call.
            if (mCallBack != null) {
                mCallBack.onSuccess("gmail", object.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Failed" + e, Toast.LENGTH_SHORT).show();
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RC_SIGN_IN are handled, so LoginManager can forward every activity
        // result here.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                logininfo(account);
            } catch (ApiException e) {
                Logger.d("=======Google sign in failed\n" + e);
                e.printStackTrace();
                Toast.makeText(context, "Failed" + e, Toast.LENGTH_SHORT).show();
                if (mCallBack != null) {
                    // Code -1 with the exception text marks any Google sign-in failure returned
                    // through the result intent.
                    mCallBack.onFailure(-1, e.toString());
                }
            }

        }
    }

    public void logout() {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut();
        }
    }
}
