// Stand-in for Firebase Analytics (com.google.firebase.analytics): records each logged event in LOGGED ("name params") and logs it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    public static final List<String> LOGGED = new ArrayList<>();

    public static class Param {
        public static final String PRICE = "price";
        public static final String CURRENCY = "currency";
    }

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    /**
     * Records any name, unlike Firebase, which drops invalid or reserved event names.
     */
    public void logEvent(String name, Bundle params) {
        String event = name + " " + params;
        LOGGED.add(event);
        Log.i("FirebaseAnalytics", event);
    }
}
