// Stand-in for Facebook core (com.facebook.CallbackManager): hands activity results to the login and share handlers registered on it by request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    /** For the stand-ins: what LoginManager and ShareDialog do with their activity result. */
    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    private CallbackManager() {
    }

    /** For the stand-ins: the handler for results with this request code. */
    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
