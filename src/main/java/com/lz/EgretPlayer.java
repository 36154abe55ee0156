/*
 * Creates and configures the Egret native player inside the main activity, loads the game URL and
 * reacts to the player's state and error events. init exits any existing player first, so the
 * error handler can call it again to restart the game. Before the URL is loaded, init registers
 * the game calls through API.init and the @onState/@onError hooks. Then it makes the player's
 * layout the content view and asks SDK to show loading. Resource packs are downloaded and unzipped
 * on a background thread into the preload folder, and the outcome goes to SDK.loadResSucc or
 * SDK.loadResFail.
 */
package com.lz;

import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class EgretPlayer {
    public static final String TAG = "EgretPlayer";
    private static EgretNativeAndroid egretNative;
    /**
     * Both are refilled by initGame from the app_url and app_version string resources each time
     * the player starts.
     */
    public static String APP_URL = "";
    public static String APP_VER = "";

    /**
     * 启动播放器
     */
    public static void init() {
        // A player already exists when init runs again after an error. Exiting it first means only
        // one player is kept.
        if (egretNative != null) {
            egretNative.exitGame();
            egretNative = null;
        }

        MainActivity activity = Global.main;
        // The local field and Global.nativeAndroid hold the same player, because API.bind and
        // MainActivity read the global.
        egretNative = Global.nativeAndroid = new EgretNativeAndroid(activity);

        // Check versions of supported.
        if (!egretNative.checkGlEsVersion()) {
            // Returning here leaves the player's layout unset as content, and no handlers are
            // registered.
            Toast.makeText(activity, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        // 是否显示FPS
        egretNative.config.showFPS = false;
        // 每隔多少秒打印一次FPS日志
        egretNative.config.fpsLogTime = 30;
        // 是否禁用主动渲染
        egretNative.config.disableNativeRender = true;
        // 是否清除缓存
        egretNative.config.clearCache = false;
        egretNative.config.loadingTimeout = 0;
        egretNative.config.useCutout = true;
        egretNative.config.immersiveMode = true;
        egretNative.config.cachePath = activity.getExternalFilesDir(null).getPath();
        // preloadGame unpacks downloaded packs below this folder.
        egretNative.config.preloadPath = activity.getExternalFilesDir(null).getPath() + "/games/";

        // Game calls and state hooks are registered before initGame starts loading the URL.
        API.init();
        initEvent();

        // Initialize the player.
        if (!initGame()) {
            // On failure the player's layout never becomes the content view, and loading is not
            // shown.
            return;
        }

        // Set the FrameLayout as ContentView
        Global.rootLayout = egretNative.getRootFrameLayout();
        activity.setContentView(Global.rootLayout);
        // rootLayout is assigned just above, before loading is shown.
        SDK.showLoading();
    }

    private static boolean initGame() {
        MainActivity activity = Global.main;
        // The resource is looked up by name at runtime, and a missing app_url makes getString
        // throw.
        String url = activity.getString(activity.getResources().getIdentifier("app_url", "string", activity.getPackageName()));

        APP_URL = url;
        String appVersion = activity.getString(activity.getResources().getIdentifier("app_version", "string", activity.getPackageName()));
        APP_VER = appVersion != null ? appVersion : "";
        Log.e(MainActivity.TAG, "游戏appurl:" + url + " 游戏app_version:" + appVersion);
        if (url.indexOf("?") != -1){
            url += "&v=" + System.currentTimeMillis();
        }else{
            url += "?v=" + System.currentTimeMillis();
        }
        // The player's result decides whether init goes on to show the game.
        return egretNative.initialize(url);
    }

    private static void initEvent() {
        // Messages are JSON with a state field. A message that fails to parse is logged and
        // otherwise ignored.
        egretNative.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                try {
                    JSONObject obj = new JSONObject(message);
                    String state = obj.getString("state");
                    handleState(state);
                } catch (JSONException e) {
                    Log.e(TAG, " onState message failed to analyze");
                }
                Log.e(TAG, "Native get onState message: " + message);
            }
        });

        // Messages are JSON with an error field. Every parsed error leads to a full player restart
        // through handleError.
        egretNative.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                try {
                    JSONObject obj = new JSONObject(message);
                    String error = obj.getString("error");
                    handleError(error);
                } catch (JSONException e) {
                    Log.e(TAG, " onError message failed to analyze");
                }
                Log.e(TAG, "Native get onState message: " + message);
            }
        });
    }

    private static void handleState(String state) {
        MainActivity activity = Global.main;

        // Runs on a new thread so the 1800 ms wait does not block the caller. SDK.hideLoading is
        // then called from that thread.
        Runnable hideLoadingTask = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1800);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SDK.hideLoading();
            }
        };
        // Only the running state maps to type 0, and every other state leaves -1 and does nothing.
        int type = -1;
        switch (state) {
            // 游戏运行成功
            case "running":
                type = 0;
                break;
        }
        switch (type) {
            case 0:
                String autoHideLoading = activity.getString(activity.getResources().getIdentifier("auto_hide_loading", "string", activity.getPackageName()));
                // Loading is hidden here only when the auto_hide_loading resource is exactly 1.
                if (autoHideLoading.equals("1")) {
                    new Thread(hideLoadingTask).start();
                }
                break;
        }
    }

    private static void handleError(String error) {
        try {
            Log.e(TAG, "error state(" + error + ") sleep 1000");
            // Waits one second on the calling thread, then rebuilds the whole player with init.
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 重启游戏
        init();
    }

    /**
     * 预加载游戏资源
     *
     * @param zipUrl
     * @param byteSize
     * @param gameUrl
     */
    public static void preloadGame(final String zipUrl, final int byteSize, final String gameUrl) {
        // The player looks for a preloaded game under preloadPath, in the folder of the game's URL.
        downloadGameRes(zipUrl, egretNative.config.preloadPath + getFileDirByUrl(gameUrl), byteSize);
    }

    /**
     * 下载游戏
     *
     * @param zipUrl
     * @param file_dir
     * @param byteSize
     */
    private static void downloadGameRes(final String zipUrl, final String file_dir, final int byteSize) {
        // The download runs on its own thread, and the SDK result callbacks are made from that
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An answer other than 200 fails with its HTTP status, any other failure with -1.
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(zipUrl).openConnection();
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        SDK.loadResFail(code);
                        return;
                    }
                    File dir = new File(file_dir);
                    dir.mkdirs();
                    // The temp zip is placed in the target folder so unzip can unpack beside it
                    // and then delete it.
                    File zip = File.createTempFile("game", ".zip", dir);
                    copy(conn.getInputStream(), zip);
                    unzip(zip, byteSize);
                } catch (Exception e) {
                    e.printStackTrace();
                    SDK.loadResFail(-1);
                }
            }
        }).start();
    }

    /**
     * 解压文件
     *
     * @param filename
     * @param byteSize
     */
    private static void unzip(File filename, int byteSize) {
        // Unpacks into the zip's own folder, removes the zip and reports the result.
        try {
            ZipFile zip = new ZipFile(filename);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names are resolved against the zip's folder, so the pack's inner layout is
                // kept.
                File file = new File(filename.getParentFile(), entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Creates folders that the zip implies only through file paths.
                file.getParentFile().mkdirs();
                copy(zip.getInputStream(entry), file);
            }
            zip.close();
            // The zip file is deleted on both success and failure.
            filename.delete();
            SDK.loadResSucc();
        } catch (Exception e) {
            e.printStackTrace();
            filename.delete();
            SDK.loadResFail(-1);
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        // try-with-resources closes both streams, including the one passed in.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1.
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static String getFileDirByUrl(String url) {
        String file_name = url.substring(0, url.lastIndexOf('/') + 1);
        file_name = file_name.replaceFirst("://", "/");
        file_name = file_name.replace(":", "#0A");
        return file_name;
    }
}
