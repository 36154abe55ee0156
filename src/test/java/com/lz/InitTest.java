/*
 * Drives application start and SDK init through MainActivity against a local GameServer, with one
 * test for each answer the server's package detail can give: plain login, optional and forced
 * update, maintenance countdown, delayed rating prompt, refused or unreachable detail, and refused
 * activation report. Each test sets up the server first, starts the activity, sends the game's
 * login, and then waits for the loginSuccess message or a dialog. Where the SDK waits on timers,
 * the test advances the main looper's clock. Replies arrive on other threads, so the helpers poll
 * with wall-clock limits.
 */
package com.lz;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.net.HttpClient;
import com.daltara.lib.platform.GamePlatform;
import com.daltara.lib.ui.dialog.LoadingDialog;
import com.daltara.lib.ui.dialog.NoticesDialog;
import com.daltara.lib.ui.dialog.RateDialog;
import com.daltara.lib.ui.dialog.RateStoreDialog;
import com.daltara.lib.ui.dialog.UpdateDialog;
import com.daltara.lib.utils.GameData;
import com.daltara.lib.utils.ResUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.GameServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Application start and the SDK init against the stand-in server, with each answer of the detail reply. */
public class InitTest extends AppTest {

    /**
     * The detail switches are static and kept from earlier tests, and a reply only sets what it
     * carries.
     */
    @Before
    public void clearStatics() {
        HkDetailInfo.UPDATE_VERSION = 0;
        HkDetailInfo.MTN_SWITCH = "";
        HkDetailInfo.RATING_POP = 0;
    }

    @Test
    public void startReadsSettingsAndFirstLaunchIsReportedOnce() throws Exception {
        // Both statics are nulled before onCreate so that the asserts prove the application sets
        // them itself; values left by an earlier test would otherwise pass.
        GameData.GAME_ID = null;
        GameCore.api = null;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("1001", GameData.GAME_ID);
        assertTrue(GameCore.api instanceof GamePlatform);

        start();
        game("login", "");
        assertNotNull(awaitSent("loginSuccess"));
        assertEquals("1001", server.params("/v1/packages/detail").get(0).get("gameid"));
        // Activation is expected exactly once after the first successful init.
        assertEquals(1, server.calls("/v1/report/active").size());

        // Destroying and starting again is a second launch: the detail is fetched again, giving 2
        // calls, while the activation count stays at 1.
        controller.pause().stop().destroy();
        startInit();
        assertEquals(2, server.calls("/v1/packages/detail").size());
        assertEquals(1, server.calls("/v1/report/active").size());
    }

    @Test
    public void newerVersionOptionalGoesOnForcedStays() throws Exception {
        // Type 1 is an update the user may skip. The notice's markup is expected to come out as
        // plain text in tv_msg, and cancelling lets login go on.
        server.detail("upgrade", "type", 1, "version", "99", "url", "http://127.0.0.1/app", "notice", "<b>v99</b> is out");
        start();
        game("login", "");
        UpdateDialog update = await(UpdateDialog.class);
        assertEquals("v99 is out", ((TextView) view(update, "tv_msg")).getText().toString());
        assertEquals(View.VISIBLE, view(update, "btn_cancel").getVisibility());
        view(update, "btn_cancel").performClick();
        assertFalse(update.isShowing());
        assertNotNull(awaitSent("loginSuccess"));

        // Type 2 with the same version must keep the dialog up: there is no cancel button, and the
        // confirm button only opens the url.
        server.detail("upgrade", "type", 2, "version", "99", "url", "http://127.0.0.1/app", "notice", "must");
        controller.pause().stop().destroy();
        // Cleared so that the final check for loginSuccess sees only messages from the second
        // activity.
        EgretNativeAndroid.SENT.clear();
        MainActivity second = start();
        game("login", "");
        update = await(UpdateDialog.class);
        assertEquals(View.GONE, view(update, "btn_cancel").getVisibility());
        view(update, "btn_yes").performClick();
        assertEquals(Uri.parse("http://127.0.0.1/app"), shadowOf(second).getNextStartedActivity().getData());
        // The 300 ms wait shows that the dialog survives the click and that login never goes on.
        settle(300);
        assertTrue(update.isShowing());
        assertNull(sent("loginSuccess"));
    }

    @Test
    public void maintenanceCountsDownThenInitGoesOn() throws Exception {
        // With a hold of 90 s, 30.5 s in leaves 59.5 s, which the timer text is expected to show
        // as 00:00:59. Another 60 s passes the end, the notice closes and init continues to login.
        server.detail("mtn", "switch", "1", "hold", "90", "notice", "Back soon");
        start();
        game("login", "");
        NoticesDialog notice = await(NoticesDialog.class);
        assertEquals("Back soon", ((TextView) view(notice, "tv_des")).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        assertEquals("00:00:59", ((TextView) view(notice, "tv_time")).getText().toString());
        assertNull(sent("loginSuccess"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(notice.isShowing());
        assertNotNull(awaitSent("loginSuccess"));
    }

    @Test
    public void ratingPopsAfterItsMinutesAndSubmitOffersStore() throws Exception {
        // A time of 2 is expected to mean a prompt after two minutes: none at 100 s, one by 120 s.
        // Accepting the rating then offers the store dialog, whose button opens storeurl.
        server.detail("rating", "pop", 1, "time", 2, "storeurl", "http://127.0.0.1/store");
        MainActivity activity = startInit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        RateDialog rate = await(RateDialog.class);
        view(rate, "btn_ok").performClick();
        assertFalse(rate.isShowing());
        RateStoreDialog store = await(RateStoreDialog.class);
        view(store, "btn_ok").performClick();
        assertEquals(Uri.parse("http://127.0.0.1/store"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void refusedDetailShowsItsMessageFailsInitThenRetries() throws Exception {
        // The last argument refuses only one request, so the retry gets the normal detail.
        server.refuse("/v1/packages/detail", 503, "Under repair", 1);
        start();
        game("login", "");
        long end = System.currentTimeMillis() + 5000;
        while (!"Under repair".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) settle(20);
        assertEquals("Under repair", ShadowToast.getTextOfLatestToast());
        assertTrue(awaitLog("SDK接口初始化失败"));
        end = System.currentTimeMillis() + 10000;
        while (sent("loginSuccess") == null && System.currentTimeMillis() < end) tick();
        assertNotNull(sent("loginSuccess"));
        // There are two detail calls, the refused one and the retry, and no loading dialog may be
        // left showing over the game.
        assertEquals(2, server.calls("/v1/packages/detail").size());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    @Test
    public void unreachableServerIsRetriedUntilItAnswers() throws Exception {
        // The port is kept so that the server can come back at the same address the app already
        // uses.
        int port = server.port();
        server.stop();
        start();
        game("login", "");
        for (int i = 0; i < 3; i++) tick();
        // At least two toasts within three ticks show that the failing request was tried more than
        // once.
        assertTrue(ShadowToast.shownToastCount() >= 2);
        assertNull(sent("loginSuccess"));

        server = GameServer.start(port);
        long end = System.currentTimeMillis() + 10000;
        while (sent("loginSuccess") == null && System.currentTimeMillis() < end) tick();
        assertNotNull(sent("loginSuccess"));
        // The new server instance counts from zero, so exactly one activation shows the report
        // went out once it answered.
        assertEquals(1, server.calls("/v1/report/active").size());
    }

    @Test
    public void refusedActivationRetriedPopsOneRating() throws Exception {
        // Rating is set for after 1 minute, and the first activation report is refused. Init must
        // finish with the report sent twice, yet 70 s later exactly one RateDialog has been shown,
        // so the retry does not schedule a second prompt.
        server.detail("rating", "pop", 1, "time", 1);
        server.refuse("/v1/report/active", 500, "busy", 1);
        start();
        long end = System.currentTimeMillis() + 10000;
        while (!GameCore.hasinit && System.currentTimeMillis() < end) tick();
        assertEquals(2, server.calls("/v1/report/active").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        settle(100);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RateDialog).count());
    }

    /** One second of the main looper's clock, then what other threads posted meanwhile. */
    private static void tick() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(200);
    }

    /** The latest dialog once it is a showing cls, waiting up to 5 s. */
    private static <T extends Dialog> T await(Class<T> cls) throws InterruptedException {
        // Only the latest dialog is checked, so a matching dialog covered by a newer one is not
        // found, and the wait ends in an AssertionError after 5 s.
        long end = System.currentTimeMillis() + 5000;
        do {
            Dialog d = ShadowDialog.getLatestDialog();
            if (cls.isInstance(d) && d.isShowing()) return cls.cast(d);
            settle(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no " + cls.getSimpleName() + " showing");
    }

    private static View view(Dialog dialog, String name) {
        // Views are looked up by their resource name through ResUtil, not by R ids.
        return dialog.findViewById(ResUtil.view(dialog.getContext(), name));
    }

    @Test
    public void requestThatCannotBeEncryptedFailsUnsent() throws Exception {
        local = serve("/echo", null);
        String key = GameData.RSA_PUBLIC_KEY;
        // The public key is swapped for a value that the request is expected not to encrypt with.
        // It is put back in finally because GameData is static and shared with later tests.
        GameData.RSA_PUBLIC_KEY = "AAAA";
        List<String> results = new ArrayList<>();
        try {
            // Map.of is immutable, so it is copied into a HashMap that post can change. Both
            // callbacks record into the list, so it holds exactly what was reported.
            HttpClient.post(url("/echo"), new HashMap<>(Map.of("uid", "u-1")), false, new HttpClient.StringCallback() {
                @Override public void onSuccess(String result) { results.add(result); }
                @Override public void onError(String message, IOException e) { results.add("error"); }
            });
            assertTrue(waitFor(() -> !results.isEmpty()));
        } finally {
            GameData.RSA_PUBLIC_KEY = key;
        }
        // Only onError is expected, and only once.
        assertEquals(List.of("error"), results);
    }
}
