// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): the token task fails (no token) unless a test set one.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FirebaseMessaging {
    private static String token;

    private FirebaseMessaging() {
    }

    /** For tests: the token later getToken() tasks complete with. */
    public static void setToken(String newToken) {
        token = newToken;
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging();
    }

    public Task<String> getToken() {
        if (token == null) {
            return new Task<>(null, new IOException("no messaging token on this host"));
        }
        return new Task<>(token, null);
    }
}
