// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): gives the sign-in intent (an unresolved stand-in action).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public void signOut() {
        GoogleSignIn.lastSignedIn = null;
    }

    public Intent getSignInIntent() {
        return new Intent("standin.google.SIGN_IN");
    }
}
