// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): the account read from the sign-in result's extras.
package com.google.android.gms.auth.api.signin;

import android.os.Bundle;

public class GoogleSignInAccount {
    private final Bundle extras;

    GoogleSignInAccount(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Given even without requestEmail, unlike Google Sign-In, which then gives null.
     */
    public String getEmail() {
        return extras.getString("email");
    }

    public String getId() {
        return extras.getString("id");
    }

    public String getIdToken() {
        return extras.getString("token");
    }

    public String getDisplayName() {
        return extras.getString("name");
    }

    public String getFamilyName() {
        return extras.getString("family_name");
    }

    public String getGivenName() {
        return extras.getString("given_name");
    }
}
