package com.lz;

import android.os.Looper;

import com.daltara.lib.HkGameSdk;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.core.GameCore;

import com.lz.sdk.HwhkSDKAdapter;
import com.sun.net.httpserver.HttpServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import standin.GameServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the program as it starts: the stand-in server up, MainActivity built, the game's side played. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected GameServer server;
    protected ActivityController<MainActivity> controller;
    /** A local server of a test's own, stopped after it. */
    protected HttpServer local;
    private long started;

    /**
     * A new process starts with no SDK object and no logged-in account; Robolectric keeps static
     * fields from earlier tests, so they are cleared here.
     */
    @Before
    public void startServer() {
        EgretNativeAndroid.SENT.clear();
        HkGameSdk.instance = null;
        SdkConfig.uid = SdkConfig.token = SdkConfig.username = SdkConfig.gmail = SdkConfig.facebook = "";
        server = GameServer.start();
    }

    /** Also lets the launch image's delayed hide (1.8 s after a start) run here, not in the next test. */
    @After
    public void stopServer() throws InterruptedException {
        server.stop();
        if (local != null) local.stop(0);
        settle(started + 2000 - System.currentTimeMillis());
    }

    /** MainActivity started, without waiting for the SDK init. */
    protected MainActivity start() {
        started = System.currentTimeMillis();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** MainActivity started and the SDK init finished. */
    protected MainActivity startInit() throws InterruptedException {
        MainActivity activity = start();
        long end = System.currentTimeMillis() + 10000;
        while (!GameCore.hasinit && System.currentTimeMillis() < end) settle(20);
        assertTrue("SDK init did not finish", GameCore.hasinit);
        settle(100);
        return activity;
    }

    /** Idles the main looper for about ms milliseconds, so posts from other threads run. */
    protected static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** The last message sent to the game under name, waiting up to 5 s for one; null if none came. */
    protected static String awaitSent(String name) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            String sent = sent(name);
            if (sent != null) return sent;
            settle(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The last message sent to the game under name so far, or null. */
    protected static String sent(String name) {
        synchronized (EgretNativeAndroid.SENT) {
            for (int i = EgretNativeAndroid.SENT.size() - 1; i >= 0; i--) {
                if (EgretNativeAndroid.SENT.get(i)[0].equals(name)) return EgretNativeAndroid.SENT.get(i)[1];
            }
        }
        return null;
    }

    /** The game script calling one of the names API.init bound. */
    protected static void game(String name, String data) {
        assertTrue(name, Global.nativeAndroid.callFromGame(name, data));
    }

    /** Whether condition holds within 5 s, idling the main looper meanwhile. */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            settle(20);
        }
        return true;
    }

    /** Whether the adapter logged a message starting with text, waiting up to 5 s. */
    protected static boolean awaitLog(String text) throws InterruptedException {
        return waitFor(() -> logged(text));
    }

    protected static boolean logged(String text) {
        return ShadowLog.getLogsForTag(HwhkSDKAdapter.TAG).stream().anyMatch(l -> l.msg.startsWith(text));
    }

    protected String url(String path) {
        return "http://127.0.0.1:" + local.getAddress().getPort() + path;
    }

    /** A local server: path answers with fixed, or with null echoes method, query and body; other paths 404. */
    protected static HttpServer serve(String path, byte[] fixed) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) { in.transferTo(body); }
            String query = exchange.getRequestURI().getRawQuery();
            byte[] bytes = fixed != null ? fixed : (exchange.getRequestMethod() + " " + (query == null ? "" : query) + " " + body).getBytes("UTF-8");
            boolean found = exchange.getRequestURI().getPath().equals(path);
            exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            if (found) exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        s.start();
        return s;
    }
}
