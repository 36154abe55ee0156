// Stand-in for Facebook app events (com.facebook.appevents.AppEventsLogger): records each event in LOGGED ("name" or "name value params") and logs it.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public static final List<String> LOGGED = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        record(eventName);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName + " " + valueToSum + " " + parameters);
    }

    private static void record(String event) {
        LOGGED.add(event);
        Log.i("AppEventsLogger", event);
    }
}
