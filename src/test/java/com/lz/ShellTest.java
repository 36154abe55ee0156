/*
 * Tests the shell's start-up and the calls the game makes into the native side by driving
 * MainActivity and asserting on the answers sent back to the game or on the Android state they
 * change. Answers are collected in EgretNativeAndroid.SENT as name and payload pairs, which
 * waitRid scans under the list's lock and micReadErrorEndsRecording empties so that only a later
 * answer counts. The HTTP and microphone tests first serve a local path so that a game call has a
 * URL to reach. exitDialogNoDismissesYesExits installs the NoExit security manager only around the
 * step that ends in System.exit, and then restores the previous manager.
 */
package com.lz;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ImageView;


import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The shell's start and the game calls that DefaultSDKAdapter serves (HwhkSDKAdapter inherits them). */
public class ShellTest extends AppTest {
    @Test
    public void startShowsLoadingThenHidesItAndErrorRestartsPlayer() throws Exception {
        start();
        EgretNativeAndroid player = Global.nativeAndroid;
        // The player's URL points at a loopback server on whatever port it bound, with a numeric v
        // query.
        assertTrue(player.url.matches("http://127\\.0\\.0\\.1:\\d+/game/index\\.html\\?v=\\d+"));
        assertTrue(Global.rootLayout.getChildAt(0) instanceof ImageView);
        // After 2.5 seconds the loading image must be gone, leaving the root layout with no
        // children.
        settle(2500);
        assertEquals(0, Global.rootLayout.getChildCount());

        // The player is kept in a local first because an onError call must exit it and put a
        // different player in Global.nativeAndroid.
        game("@onError", "{\"error\":\"crash\"}");
        assertTrue(player.exited);
        assertNotSame(player, Global.nativeAndroid);
    }

    @Test
    public void withoutNetworkSettingsOpenAndResumeRetries() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity opens wireless settings and creates no player.
        shadowOf(cm).setActiveNetworkInfo(null);
        Global.nativeAndroid = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        assertNull(Global.nativeAndroid);

        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // Pausing and resuming once WiFi is connected makes the activity retry and create the
        // player.
        controller.pause().resume();
        assertNotNull(Global.nativeAndroid);
    }

    @Test
    public void sysInfoMicVersionCopyAndBackKey() throws Exception {
        MainActivity activity = startInit();
        game("getSysInfo", "");
        assertEquals("Android", new JSONObject(awaitSent("getSysInfoSuccess")).getString("os"));
        game("checkMicVer", "");
        assertEquals("20201225", awaitSent("checkMicVerBack"));
        game("saveCopyData", "code-123");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-123", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The back key is passed on to the game as sdkExitCall with the payload "null".
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("null", awaitSent("sdkExitCall"));
    }

    /**
     * The recording thread reads into a direct buffer's array(), which Android's direct buffers
     * have and this JVM's do not, so here the recorded bytes are handed to the upload directly.
     */
    @Test
    public void micRecordsAndUploadsWhenAsked() throws Exception {
        local = serve("/wish", "saved".getBytes());
        start();
        game("startMic", "");
        assertEquals("1", awaitSent("startMicBack"));
        game("stopMic", "{\"sendWish\":true,\"upUrl\":\"" + url("/wish") + "\"}");
        // The adapter is a private static field of SDK, so it is read by reflection; the 44 bytes
        // handed over are all zero, and the test checks only that the server's reply reaches the
        // game as stopMicBack2.
        java.lang.reflect.Field adapter = SDK.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        ((com.lz.sdk.DefaultSDKAdapter) adapter.get(null)).tryToUploadSound(new byte[44]);
        assertEquals("saved", awaitSent("stopMicBack2"));
    }

    /** A failed read ends the recording thread: the recorder is released and a new start works. */
    @Test
    public void micReadErrorEndsRecording() throws Exception {
        // Every read now fails, so the recording thread started by startMic ends on its first
        // read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(java.nio.ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                return android.media.AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        start();
        game("startMic", "");
        assertEquals("1", awaitSent("startMicBack"));
        // Clearing SENT drops the first startMicBack, so the wait below only accepts an answer to
        // a later start.
        EgretNativeAndroid.SENT.clear();
        // startMic is repeated until one start is answered with 1, which needs the failed thread
        // to have released the recorder.
        assertTrue(waitFor(() -> { game("startMic", ""); return "1".equals(sent("startMicBack")); }));
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void httpRequestGetPostAndFailure() throws Exception {
        local = serve("/echo", null);
        start();
        // The keys with a __ prefix give URL, method and request id; the other key is sent as a
        // query parameter, with its space form-encoded, so the echo reads "GET a=b+c " with
        // nothing after the space.
        game("httpRequest", "{\"__url\":\"" + url("/echo") + "\",\"__method\":\"GET\",\"__rid\":\"1\",\"a\":\"b c\"}");
        JSONObject get = new JSONObject(awaitSent("httpRequestComplete"));
        assertEquals("1", get.getString("rid"));
        assertEquals("GET a=b+c ", get.getString("result"));

        game("httpRequest", "{\"__url\":\"" + url("/echo") + "\",\"__method\":\"POST\",\"__rid\":\"2\",\"a\":1}");
        // For POST the other keys go as a JSON body, so the query part of the echo is empty, which
        // leaves two spaces.
        assertEquals("POST  {\"a\":1}", waitRid("2").getString("result"));

        // A path the server does not serve, and a request with no URL at all, still complete, with
        // an empty result.
        game("httpRequest", "{\"__url\":\"" + url("/missing") + "\",\"__method\":\"GET\",\"__rid\":\"3\"}");
        assertEquals("", waitRid("3").getString("result"));
        game("httpRequest", "{\"__method\":\"GET\"}");
        assertEquals("", new JSONObject(awaitSent("httpRequestComplete")).getString("result"));
    }

    @Test
    public void exitDialogNoDismissesYesExits() throws Exception {
        MainActivity activity = startInit();
        game("exitShowDialog", "");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button here is the one that keeps the game running: the dialog closes and
        // no onExitGame is sent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(50);
        assertFalse(dialog.isShowing());
        assertNull(sent("onExitGame"));

        game("exitShowDialog", "");
        // NoExit turns the exit call into a SecurityException so the test JVM keeps running; the
        // finally block restores the old manager even when an assertion fails.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertEquals("null", awaitSent("onExitGame"));
            Thread.sleep(600);
            assertTrue(activity.isFinishing());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** doExit ends the process with System.exit; this keeps the test JVM alive. */
    static class NoExit extends SecurityManager {
        /**
         * Any exit status is refused by throwing, which unwinds whatever called System.exit.
         */
        @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        /**
         * Allowing every other permission check keeps the rest of the test working while this
         * manager is installed.
         */
        @Override public void checkPermission(java.security.Permission perm) { }
    }

    /**
     * Polls SENT for up to 5 seconds for an httpRequestComplete whose rid matches, since answers
     * to earlier requests can still be in the list; each pass scans under SENT's lock, then
     * settles 20 ms, and an AssertionError ends the wait.
     */
    private static JSONObject waitRid(String rid) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            synchronized (EgretNativeAndroid.SENT) {
                for (String[] m : EgretNativeAndroid.SENT) {
                    if (m[0].equals("httpRequestComplete") && new JSONObject(m[1]).optString("rid").equals(rid)) return new JSONObject(m[1]);
                }
            }
            settle(20);
        }
        throw new AssertionError("no answer for rid " + rid);
    }
}
