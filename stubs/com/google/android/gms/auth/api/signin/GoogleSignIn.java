// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): sign-in answered by the activity result's extras.
// The result carries the account the user gave (email, id, token, name, family_name, given_name); none -> ApiException 12501.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** The account of the last successful sign-in; signOut clears it. */
    static GoogleSignInAccount lastSignedIn;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getExtras() == null || data.getExtras().isEmpty()) {
            return new Task<>(null, new ApiException(12501));
        }
        lastSignedIn = new GoogleSignInAccount(data.getExtras());
        return new Task<>(lastSignedIn, null);
    }
}
