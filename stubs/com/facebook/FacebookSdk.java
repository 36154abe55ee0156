// Stand-in for Facebook core (com.facebook.FacebookSdk): the stand-in SDK needs no setup, so it is always initialised.
package com.facebook;

public class FacebookSdk {
    public static boolean isInitialized() {
        return true;
    }
}
