/*
 * Implements the Google presenter with Google Sign-In. init builds a sign-in client from the web
 * client id resource. login either reuses the last signed-in account or opens the sign-in screen,
 * and onActivityResult turns the returned account into a JSON string for the LoginCallback given
 * to init. init must run before login, and the hosting Activity must forward its results here; the
 * view hooks do nothing.
 */
package com.jallalor.lib.moudle.login.Imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jallalor.lib.moudle.login.LoginCallback;
import com.jallalor.lib.moudle.login.presenter.GooglePresenter;
import com.jallalor.lib.moudle.login.view.GoogleLoginView;
import com.jallalor.lib.utils.Logger;
import com.daltara.lib.utils.ResUtil;

import org.json.JSONObject;

public class GoogleLoginImp implements GooglePresenter {
    private Context context;
    /**
     * Request code used to launch sign-in; onActivityResult ignores results that carry any other
     * code.
     */
    private final int RC_SIGN_IN = 10032;
    private GoogleSignInClient mGoogleSignInClient;
    private LoginCallback callBack;

    @Override
    public void attachView(GoogleLoginView googleLoginView) {

    }

    @Override
    public void detachView() {

    }


    @Override
    public void init(Context context, LoginCallback callBack) {

        this.callBack = callBack;
        this.context = context;
        // ResUtil.string yields the resource id that getString reads. When the string is empty the
        // client stays null, so login and logout silently do nothing.
        String web_client_id = context.getString(ResUtil.string(context, "default_web_client_id"));
        if (!web_client_id.equals("")) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(web_client_id)
                    .requestEmail()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        }
    }

    @Override
    public void login(Context context) {

        if (mGoogleSignInClient != null) {
            // An account that is still signed in is reused without showing any UI, so the callback
            // fires synchronously inside login.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
            if (account == null) {
                // The context must be an Activity, because the sign-in screen is started for a
                // result on it.
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                ((Activity) context).startActivityForResult(signInIntent, RC_SIGN_IN);
            } else {
                logininfo(account);
            }
        }
    }

    /**
     * Serializes six account fields and reports them with type "gmail". Any exception is only
     * printed, so the callback then receives nothing.
     */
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
            callBack.onSuccess("gmail", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in did not succeed, and that is reported
                // as code -1 with the exception text.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                logininfo(account);
            } catch (ApiException e) {
                Logger.d("=======Google sign in failed\n" + e);
                callBack.onFailure(-1, e.toString());
            }

        }
    }

    @Override
    public void logout() {

            if (mGoogleSignInClient != null) {
                mGoogleSignInClient.signOut();
            }
    }
}
