// Stand-in for Facebook core (com.facebook.AccessToken): the token of the last successful Facebook sign-in, null before one.
package com.facebook;

import java.util.Set;

import org.json.JSONObject;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final Set<String> permissions;
    /** The account the user gave at sign-in, which the stand-in Graph API answers for /me. */
    final JSONObject me;

    public AccessToken(String token, Set<String> permissions, JSONObject me) {
        this.token = token;
        this.permissions = permissions;
        this.me = me;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public static boolean isCurrentAccessTokenActive() {
        return current != null;
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
