/*
 * Exercises the SDK's account flows as the game drives them, through a local GameServer:
 * registration and cached login, refused login and logout, the settings dialog, switching to a
 * Google or Facebook account, binding accounts, and the re-login on a date change. Tests send game
 * messages, click dialog views by R id, and answer the sign-in activity the SDK started with an
 * Intent carrying the account's extras. They then check the loginSuccess, reload and bindSuccess
 * messages and the calls the server recorded. The private helpers poll with a 5 s limit because
 * answers arrive from other threads.
 */
package com.lz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.ui.dialog.AccountSwitchDialog;
import com.daltara.lib.ui.dialog.BindAccountDialog;
import com.daltara.lib.ui.dialog.BindConfirmDialog;
import com.daltara.lib.ui.dialog.BindDialog;
import com.daltara.lib.ui.dialog.SettingsDialog;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.GameServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login, logout, settings, account switch and bind, and the silent re-login on a date change. */
public class LoginTest extends AppTest {
    /**
     * Recorded calls are compared against both paths: create is called for registration and for
     * logins, told apart by its type parameter, and vendor receives the bind requests.
     */
    private static final String CREATE = "/v1/users/create";
    private static final String VENDOR = "/v1/users/vendor";

    @Before
    public void bindRowsShown() {
        // The bind switches are static, so each test sets them to 1 itself instead of inheriting
        // an earlier test's value.
        HkDetailInfo.GOOGLE_BIND = HkDetailInfo.FACEBOOK_BIND = 1;
    }

    @Test
    public void firstLaunchRegistersNextLaunchLogsInTheCachedAccount() throws Exception {
        startInit();
        JSONObject first = login();
        for (String key : new String[]{"uid", "username", "sign", "instime", "app_ver"}) {
            // Each listed field must be present and non-empty, since getString throws on a missing
            // key.
            assertFalse(key, first.getString(key).isEmpty());
        }
        // The first launch has no cached account, so create is called with type reg.
        assertEquals("reg", server.params(CREATE).get(0).get("type"));

        // A second start reuses the cached account: create is called with type login and the token
        // the server issued, and no new user is made.
        startInit();
        assertEquals(first.getString("uid"), login().getString("uid"));
        GameServer.Call call = last(server.calls(CREATE));
        assertEquals("login", call.params.get("type"));
        assertEquals(server.users().get(0).token, call.token);
        assertEquals(1, server.users().size());
    }

    @Test
    public void refusedLoginAndLogoutReloadTheGame() throws Exception {
        startInit();
        // One refused create makes the SDK ask the game to reload, with null as its payload,
        // instead of reporting success. Logout then asks for a reload too.
        server.refuse(CREATE, 500, "busy", 1);
        game("login", "");
        assertEquals("null", awaitSent("reload"));
        assertNull(sent("loginSuccess"));

        // Cleared so that the second awaitSent cannot match the first reload.
        EgretNativeAndroid.SENT.clear();
        game("logout", "");
        assertEquals("null", awaitSent("reload"));
    }

    @Test
    public void settingsAskForLoginFirstThenShowTheUid() throws Exception {
        startInit();
        // Before any login, the settings request only shows a toast and opens no dialog.
        game("loadSetting", "{}");
        assertEquals("login first", ShadowToast.getTextOfLatestToast());
        assertNull(shown(SettingsDialog.class));

        String uid = login().getString("uid");
        // tv_user carries the session's uid, prefixed with Uid:.
        assertEquals("Uid:" + uid, text(openSettings(), R.id.tv_user));
    }

    @Test
    public void googleSwitchToItsAccountReloadsWithItAndCancelChangesNothing() throws Exception {
        MainActivity activity = startInit();
        login();
        // The server holds another device's Google user, so signing in as g-1 should switch to
        // that user.
        GameServer.User other = server.addUser("dev-2", "gmail", "g-1", "a@x.test");
        click(openSettings(), R.id.ll_switch_accout);
        AccountSwitchDialog dialog = shown(AccountSwitchDialog.class);
        click(dialog, R.id.ll_google_login);
        // Counted before the cancel so that the assert can prove the cancelled sign-in made no
        // create call and left the switch dialog open.
        int creates = server.calls(CREATE).size();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        settle(300);
        assertEquals(creates, server.calls(CREATE).size());
        assertTrue(dialog.isShowing());

        click(dialog, R.id.ll_google_login);
        signIn(activity, google("g-1", "a@x.test"));
        assertEquals("null", awaitSent("reload"));
        // After the reload, the create call carries type gmail, and the next login returns the
        // other user's uid.
        assertEquals("gmail", last(server.params(CREATE)).get("type"));
        assertEquals(other.uid + "", login().getString("uid"));
    }

    @Test
    public void facebookSwitchToAnUnboundAccountOffersToBindIt() throws Exception {
        MainActivity activity = startInit();
        String uid = login().getString("uid");
        click(openSettings(), R.id.ll_switch_accout);
        click(shown(AccountSwitchDialog.class), R.id.ll_fb_login);
        signIn(activity, facebook("f-1", "b@x.test"));
        // f-1 belongs to no user, so the SDK offers to bind it to the current account instead of
        // switching. Confirming binds with the current uid and token, stores the email on that
        // user, closes the dialog and sends no reload.
        BindConfirmDialog confirm = await(BindConfirmDialog.class);
        click(confirm, R.id.btn_go);

        assertEquals(uid, new JSONObject(awaitSent("bindSuccess")).getJSONObject("result").getString("uid"));
        GameServer.Call bind = last(server.calls(VENDOR));
        assertEquals(uid, bind.params.get("uid"));
        assertEquals(server.users().get(0).token, bind.token);
        assertEquals("b@x.test", server.users().get(0).facebook);
        assertFalse(confirm.isShowing());
        assertNull(sent("reload"));
    }

    @Test
    public void switchToAnAccountAlreadyTiedAsksThenSwitches() throws Exception {
        MainActivity activity = startInit();
        login();
        GameServer.User other = server.addUser("dev-2", "gmail", "g-3", "c@x.test");
        // The server answers the vendor check for g-3 with 203, and the test then expects a
        // BindDialog asking first. Nothing reloads until btn_go is clicked.
        server.vendorAnswer("gmail", "g-3", 203);
        click(openSettings(), R.id.ll_switch_accout);
        click(shown(AccountSwitchDialog.class), R.id.ll_google_login);
        signIn(activity, google("g-3", "c@x.test"));
        BindDialog ask = await(BindDialog.class);
        assertNull(sent("reload"));
        click(ask, R.id.btn_go);

        assertEquals("null", awaitSent("reload"));
        assertEquals(other.uid + "", login().getString("uid"));
    }

    @Test
    public void bindRowsBindSignedInAccountsAndShowARefusal() throws Exception {
        MainActivity activity = startInit();
        login();
        // f-taken is tied to another user, so binding it to the current one must be refused.
        server.addUser("dev-2", "facebook", "f-taken", "t@x.test");
        click(openSettings(), R.id.ll_bind);
        BindAccountDialog dialog = shown(BindAccountDialog.class);

        click(dialog, R.id.ll_google_login);
        signIn(activity, google("g-5", "e@x.test"));
        assertEquals("e@x.test", new JSONObject(awaitSent("bindSuccess")).getJSONObject("result").getString("gmail"));
        // A bound row shows its label with (bound) and is disabled.
        assertEquals("Google (bound)", text(dialog, R.id.google));
        assertFalse(dialog.findViewById(R.id.ll_google_login).isEnabled());

        click(dialog, R.id.ll_fb_login);
        signIn(activity, facebook("f-taken", "t@x.test"));
        // The refusal comes as a toast carrying the server's message, and the Facebook label stays
        // unbound; a free Facebook id then binds.
        await(() -> "account already bound to another user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Facebook", text(dialog, R.id.tv_fb));

        click(dialog, R.id.ll_fb_login);
        signIn(activity, facebook("f-5", "f@x.test"));
        await(() -> text(dialog, R.id.tv_fb).equals("Facebook (bound)"));
        assertEquals("f@x.test", server.users().get(0).facebook);
    }

    @Test
    public void dateChangeLogsInAgainSilentlyOncePerDay() throws Exception {
        MainActivity activity = startInit();
        login();
        int creates = server.calls(CREATE).size();
        // An old login date makes the broadcast count as a new day. The test expects one create
        // call of type login with the stored token, after which loginDateTime is today in
        // yyyy-MM-dd form.
        GameCore.loginDateTime = "2000-01-01";
        dateChanged(activity);
        await(() -> server.calls(CREATE).size() == creates + 1);
        GameServer.Call call = last(server.calls(CREATE));
        assertEquals("login", call.params.get("type"));
        assertEquals(server.users().get(0).token, call.token);
        await(() -> GameCore.loginDateTime.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        // A second broadcast on the same day must make no call and add no user.
        dateChanged(activity);
        settle(300);
        assertEquals(creates + 1, server.calls(CREATE).size());
        assertEquals(1, server.users().size());
    }

    /**
     * The date-change broadcast, to the receivers registered for it. Android hands a receiver
     * registered on an activity that activity; Robolectric would hand it the activity's base context.
     */
    private static void dateChanged(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_DATE_CHANGED);
        int receivers = 0;
        // Receivers are taken from the application's registrations and called directly, with the
        // activity as context.
        for (ShadowApplication.Wrapper w : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(intent.getAction())) {
                w.broadcastReceiver.onReceive(activity, intent);
                receivers++;
            }
        }
        // Exactly one receiver must handle the action, so a second registration would send two
        // re-logins and fail here.
        assertEquals(1, receivers);
    }

    /** The game's login; its loginSuccess message. */
    private static JSONObject login() throws Exception {
        // Cleared first so that awaitSent cannot return a loginSuccess from an earlier login.
        EgretNativeAndroid.SENT.clear();
        game("login", "");
        String sent = awaitSent("loginSuccess");
        assertNotNull("no loginSuccess", sent);
        return new JSONObject(sent);
    }

    private static SettingsDialog openSettings() {
        // The result is not awaited: the dialog must be showing as soon as the message is handled,
        // or null is returned.
        game("loadSetting", "{\"role_id\":\"r1\"}");
        return shown(SettingsDialog.class);
    }

    /** Answers the sign-in screen the SDK started with the account the user gave. */
    private static void signIn(Activity activity, Intent account) {
        // This takes the next activity started for a result, so each sign-in click is answered
        // once. The request's own intent is passed back with the account.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no sign-in started", request);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, account);
    }

    private static Intent google(String id, String email) {
        // The token is derived from the id, using gt- for Google and ft- for Facebook.
        return new Intent().putExtra("id", id).putExtra("email", email).putExtra("token", "gt-" + id);
    }

    private static Intent facebook(String id, String email) {
        return new Intent().putExtra("id", id).putExtra("email", email).putExtra("token", "ft-" + id);
    }

    private static void click(Dialog dialog, int id) {
        // performClick returns false when the view has no click listener, so clicking a row
        // without one fails here.
        assertTrue(dialog.findViewById(id).performClick());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The last dialog of this class shown and still showing, or null. */
    private static <D extends Dialog> D shown(Class<D> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog back and skips dismissed ones.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) return type.cast(dialogs.get(i));
        }
        return null;
    }

    private static <D extends Dialog> D await(Class<D> type) throws InterruptedException {
        await(() -> shown(type) != null);
        return shown(type);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // Fails with "timed out" once 5 s pass, polling every 20 ms.
            assertTrue("timed out", System.currentTimeMillis() < end);
            settle(20);
        }
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void googleGivenNameGoesOutAsFirstName() throws Exception {
        MainActivity activity = startInit();
        login();
        click(openSettings(), R.id.ll_switch_accout);
        click(shown(AccountSwitchDialog.class), R.id.ll_google_login);
        // The given and family name extras are expected in the create call's extension JSON as
        // firstName and lastName.
        signIn(activity, google("g-7", "n@x.test").putExtra("given_name", "Ann").putExtra("family_name", "Lee"));
        await(() -> "gmail".equals(last(server.params(CREATE)).get("type")));
        JSONObject extension = new JSONObject(last(server.params(CREATE)).get("extension"));
        assertEquals("Ann", extension.getString("firstName"));
        assertEquals("Lee", extension.getString("lastName"));
    }
}
