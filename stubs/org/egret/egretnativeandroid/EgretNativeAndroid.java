// Stand-in for the Egret native player (the game engine is not rebuilt): it holds the root layout and the
// external interfaces by name, reports the "running" state on initialize, and keeps every native -> game
// message in order for a caller (the launcher or a test) to read. callFromGame plays the game's side.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    private static final String TAG = "EgretStandIn";
    /** Every message sent to the game, in order, as {name, message}. */
    public static final List<String[]> SENT = new ArrayList<>();

    public static class Config {
        public boolean showFPS, disableNativeRender, clearCache, useCutout, immersiveMode;
        public int fpsLogTime;
        public long loadingTimeout;
        public String cachePath, preloadPath;
    }

    public final Config config = new Config();
    public String url;
    public boolean exited;
    private final FrameLayout rootLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();

    public EgretNativeAndroid(Context context) {
        rootLayout = new FrameLayout(context);
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        new Handler(Looper.getMainLooper()).post(() -> callFromGame("@onState", "{\"state\":\"running\"}"));
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        Log.i(TAG, "native -> game: " + name + " " + message);
        synchronized (SENT) {
            SENT.add(new String[]{name, message});
        }
    }

    /** The game script calling a name it was given; false when nothing is registered under it. */
    public boolean callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) return false;
        callback.callback(message);
        return true;
    }

    public void exitGame() {
        exited = true;
    }

    public void pause() {
    }

    public void resume() {
    }
}
