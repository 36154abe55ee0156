/*
 * Drives the game's bridge calls and the SDK's own public entry points through a started
 * MainActivity. Each test checks what reaches the server, the shown dialogs, the started intents
 * and the recorders of the analytics and sharing classes. A test starts the app through AppTest,
 * with or without waiting for SDK init, and sends calls as the game script would. It then answers
 * by hand whatever the app asked of the system: activity results, permission results and page
 * loads. The results list gathers HkCallBack outcomes, and the @Before method empties the static
 * recorders and the Facebook token left by earlier tests.
 */
package com.lz;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.daltara.lib.HkGameSdk;
import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.JsInterface;
import com.daltara.lib.service.MyFirebaseMessagingService;
import com.daltara.lib.ui.CustomerServiceActivity;
import com.daltara.lib.ui.dialog.ExitDialog;
import com.daltara.lib.ui.dialog.PermissionDialog;
import com.daltara.lib.ui.dialog.PermissionRationaleDialog;
import com.daltara.lib.ui.dialog.PrivacyPolicyDialog;
import com.daltara.lib.ui.dialog.RateDialog;
import com.daltara.lib.utils.RequestPermissionUtils;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game calls and SDK screens not covered by the login and payment tests, and the SDK's unused public calls. */
public class GameCallsTest extends AppTest {
    /**
     * Outcomes are kept in call order as "ok <data>" or "fail <code>", so one toString comparison
     * checks both order and content, e.g. "[fail -1, ok ]".
     */
    private final List<String> results = new ArrayList<>();
    private final HkCallBack callback = new HkCallBack() {
        @Override public void onSuccess(String data) { results.add("ok " + data); }
        @Override public void onFailure(int code, String msg) { results.add("fail " + code); }
    };

    @Before
    public void clearStandIns() {
        // Clears any signed-in Facebook account, so share tests begin signed out unless they set a
        // token themselves.
        AccessToken.setCurrentAccessToken(null);
        // These recorders are static lists that outlive a test, so entries from earlier tests
        // would otherwise be counted here.
        ShareDialog.SHOWN.clear();
        AppEventsLogger.LOGGED.clear();
        FirebaseAnalytics.LOGGED.clear();
    }

    @Test
    public void backKeyBeforeInitShowsExitTextsAfterInitAsksTheGame() throws Exception {
        // The activation report is answered with a 500 error, so init is not finished when the
        // back key is first pressed and the pre-init exit dialog is tested.
        server.refuse("/v1/report/active", 500, "busy", 1);
        MainActivity activity = start();
        // Supplies the exit dialog's texts: ok labels the positive button and no labels the
        // negative one, as the asserts below check.
        game("exitInfo", "{\"title\":\"Leave\",\"content\":\"Quit now?\",\"ok\":\"Stay\",\"no\":\"Quit\"}");
        back(activity);
        AlertDialog dialog = latest(AlertDialog.class);
        assertEquals("Quit now?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Stay", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Leave", shadowOf(dialog).getTitle().toString());
        // Quitting calls System.exit, which would end the test JVM, so a security manager records
        // the attempt in exited before deferring to NoExit.
        SecurityManager previous = System.getSecurityManager();
        final boolean[] exited = {false};
        System.setSecurityManager(new ShellTest.NoExit() {
            @Override public void checkExit(int status) { exited[0] = true; super.checkExit(status); }
        });
        try {
            assertEquals("Quit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            long end = System.currentTimeMillis() + 5000;
            while (!exited[0] && System.currentTimeMillis() < end) settle(20);
            assertTrue(activity.isFinishing());
        } finally {
            // Restored in finally so that a failed assert does not leave exits blocked for later
            // tests.
            System.setSecurityManager(previous);
        }
        // Before init the game is not told of the exit.
        assertNull(sent("onExitGame"));

        // The refused activation is retried from the detail fetch a second later (looper time).
        long end = System.currentTimeMillis() + 5000;
        while (!com.daltara.lib.core.GameCore.hasinit && System.currentTimeMillis() < end) {
            // idleFor moves looper time forward by 500 ms, so the retry scheduled a second later
            // runs after two passes without a real one-second wait.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            settle(50);
        }
        back(activity);
        // Once init has finished, the back key is forwarded to the game as sdkExitCall with the
        // data "null" instead of opening a dialog.
        assertEquals("null", awaitSent("sdkExitCall"));
    }

    @Test
    public void preloadUnpacksTheZipUnderThePlayersFolderOrFails() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The zip holds a directory entry and one file, so unpacking must create res/ and write
        // res/a.json inside it.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("res/"));
            out.putNextEntry(new ZipEntry("res/a.json"));
            out.write("{\"a\":1}".getBytes("UTF-8"));
        }
        local = serve("/res.zip", zip.toByteArray());
        startInit();
        // app_res_url points at the game server's page; its host, port and path pick the folder
        // under preloadPath.
        String game = "http://127.0.0.1:" + server.port() + "/game/index.html";
        game("preloadGameRes", "{\"zipUrl\":\"" + url("/res.zip") + "\",\"byteSize\":" + zip.size() + ",\"app_res_url\":\"" + game + "\"}");
        assertTrue(awaitLog("loadResSucc"));
        File dir = new File(Global.nativeAndroid.config.preloadPath, "http/127.0.0.1#0A" + server.port() + "/game");
        assertEquals("{\"a\":1}", new String(Files.readAllBytes(new File(dir, "res/a.json").toPath()), "UTF-8"));
        // Only the zip's own top folder ends up there; neither the archive nor anything else is
        // left beside it.
        assertArrayEquals(new String[]{"res"}, dir.list());

        // serve answers any other path with 404, so this load fails and the failure log carries
        // code 404.
        game("preloadGameRes", "{\"zipUrl\":\"" + url("/missing.zip") + "\",\"byteSize\":1,\"app_res_url\":\"" + game + "\"}");
        assertTrue(awaitLog("loadResFail 预加载资源失败 code:404"));
    }

    @Test
    public void customerServiceOpensTheServiceUrlWithThePageBridge() throws Exception {
        // The csturl value from the package detail becomes the page the customer service activity
        // loads.
        server.detail("csturl", "http://127.0.0.1:1/cs");
        MainActivity activity = startInit();
        game("showAIHelp", "{\"role_id\":\"r7\",\"role_name\":\"Hero\",\"server_id\":\"s1\"}");
        // Robolectric only records the start request, so the activity is built from that same
        // intent to keep its extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), intent.getComponent().getClassName());
        CustomerServiceActivity cs = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup().get();
        WebView web = cs.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:1/cs", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The page bridge is registered under the name android; deviceInfo returns the role fields
        // sent with showAIHelp plus device data such as the model.
        JsInterface page = (JsInterface) shadowOf(web).getJavascriptInterface("android");
        JSONObject info = new JSONObject(page.deviceInfo());
        assertEquals("r7", info.getString("roleId"));
        assertEquals("Hero", info.getString("roleName"));
        assertEquals(android.os.Build.MODEL, info.getString("model"));
        assertFalse(cs.isFinishing());
        // closeCstsev is the page's way to close the activity, which the finishing flag confirms.
        page.closeCstsev();
        assertTrue(cs.isFinishing());
    }

    @Test
    public void privacyPolicyLoadsTheDetailsPageAndClosesOnceLoaded() throws Exception {
        // The privacy URL is set under the detail's google and privacy keys.
        server.detail("google", "privacy", "http://127.0.0.1:1/privacy");
        startInit();
        game("gotoPrivacyPolicy", "");
        PrivacyPolicyDialog dialog = latest(PrivacyPolicyDialog.class);
        WebView web = dialog.findViewById(R.id.webview);
        View close = dialog.findViewById(R.id.btn_close);
        assertEquals("http://127.0.0.1:1/privacy", shadowOf(web).getLastLoadedUrl());
        // The close button stays hidden until the page has loaded.
        assertNotEquals(View.VISIBLE, close.getVisibility());
        // Robolectric loads nothing, so the page-finished callback is invoked by hand to reveal
        // the button.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:1/privacy");
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void facebookShareSignsInFirstThenSharesTheImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG is served, so the shared image is a readable picture.
        ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        local = serve("/share.png", png.toByteArray());
        server.detail("share", "img", url("/share.png"), "type", "img");
        MainActivity activity = startInit();
        game("facebookShare", "");
        // Nothing is shared before sign-in; facebookShare first starts the sign-in activity for a
        // result.
        assertTrue(ShareDialog.SHOWN.isEmpty());
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("standin.facebook.LOGIN", login.getAction());
        // The sign-in answer carries an id and token; only after it is the image fetched and
        // shared, without blocking this call, hence the wait loop.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("id", "fb1").putExtra("token", "tok"));
        long end = System.currentTimeMillis() + 5000;
        while (ShareDialog.SHOWN.isEmpty() && System.currentTimeMillis() < end) settle(20);
        assertTrue(ShareDialog.SHOWN.get(0).toString().startsWith("photos ["));
    }

    @Test
    public void recordSendsOnlyEventsOnceByServerCountOthersWithValueAndCurrency() throws Exception {
        // The currency comes from the detail's adjust entry and is attached to each valued event.
        server.detail("adjust", "currency", "USD");
        MainActivity activity = startInit();
        game("record", "{\"type\":\"level_up\",\"content\":5}");
        // A valued event reaches the Facebook logger as type, content as a double and a bundle
        // with fb_currency; Firebase gets the same value as price.
        assertEquals("level_up 5.0 Bundle[{fb_currency=USD}]", AppEventsLogger.LOGGED.get(AppEventsLogger.LOGGED.size() - 1));
        assertTrue(FirebaseAnalytics.LOGGED.contains("level_up Bundle[{price=5.0, currency=USD}]"));

        // The same event sent twice in a row goes out once; the local record is a key named after
        // the type in the hk_config preferences, as the removal below shows.
        game("record", "{\"type\":\"tutorial_only\",\"content\":0}");
        game("record", "{\"type\":\"tutorial_only\",\"content\":0}");
        long end = System.currentTimeMillis() + 5000;
        while (!AppEventsLogger.LOGGED.contains("tutorial_only") && System.currentTimeMillis() < end) settle(20);
        // The extra idle gives an unwanted second log time to arrive before the count is checked.
        settle(300);
        assertEquals(1, Collections.frequency(AppEventsLogger.LOGGED, "tutorial_only"));
        assertEquals(1, countEvents("tutorial_only"));
        // The local flag gone, the server's count (1) still keeps it from going out again.
        activity.getSharedPreferences("hk_config", Context.MODE_PRIVATE).edit().remove("tutorial_only").commit();
        // Only the server's count can stop this one now; the loop waits until the server has seen
        // a second report of it, then checks that Facebook still logged it once.
        game("record", "{\"type\":\"tutorial_only\",\"content\":0}");
        while (countEvents("tutorial_only") < 2 && System.currentTimeMillis() < end + 5000) settle(20);
        settle(300);
        assertEquals(1, Collections.frequency(AppEventsLogger.LOGGED, "tutorial_only"));
    }

    @Test
    public void pushShowsANotificationThatOpensTheAppAndNewTokenGoesOut() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A message with no title or text shows no notification, so only the second message is
        // counted below.
        service.onMessageReceived(new RemoteMessage("sender", null, null));
        service.onMessageReceived(new RemoteMessage("sender", "Gift", "Come back"));
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        android.app.Notification n = shadowOf(nm).getNotification(0);
        assertEquals("Come back", n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // The notification's tap intent must resolve to MainActivity through this app's package
        // manager.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), service.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        // The token is stored before the app starts and sent as fcmtoken with the detail request;
        // the last such request is the one checked.
        service.onNewToken("fcm-42");
        startInit();
        List<java.util.Map<String, String>> detail = server.params("/v1/packages/detail");
        assertEquals("fcm-42", detail.get(detail.size() - 1).get("fcmtoken"));
    }

    @Test
    public void sdkExitLogoutRateAndShareWithCallback() throws Exception {
        server.detail("share", "type", "url", "url", "http://127.0.0.1:1/page");
        MainActivity activity = startInit();
        HkGameSdk sdk = HkGameSdk.getInstance();
        // The first exit is cancelled, giving fail -1 to the callback; the second is confirmed,
        // giving ok with empty data while the activity keeps running.
        sdk.exitGame(activity, callback);
        settle(50);
        latest(ExitDialog.class).findViewById(R.id.btn_cancel).performClick();
        sdk.exitGame(activity, callback);
        settle(50);
        latest(ExitDialog.class).findViewById(R.id.btn_yes).performClick();
        assertEquals("[fail -1, ok ]", results.toString());
        assertFalse(activity.isFinishing());

        // Logout asks the game to reload, which it receives as reload with the data "null".
        sdk.logout(activity);
        assertEquals("null", awaitSent("reload"));

        sdk.showGif(activity);
        assertTrue(latest(RateDialog.class).isShowing());

        // Signed in already: the link goes out at once, the share result to the callback.
        results.clear();
        // A current token counts as signed in, so sharing skips the sign-in activity.
        AccessToken.setCurrentAccessToken(new AccessToken("tok", Collections.emptySet(), new JSONObject()));
        sdk.facebookShareWithBitmap(activity, callback);
        // With share type url, the detail's share url is shown as a link in the share dialog.
        assertEquals("link http://127.0.0.1:1/page", ShareDialog.SHOWN.get(0).toString());
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The share dialog's activity result is what reaches the callback as ok Success.
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, new Intent());
        assertEquals("[ok Success]", results.toString());

        // Without a callback, confirming the exit dialog finishes the activity.
        sdk.exitGame(activity);
        settle(50);
        latest(ExitDialog.class).findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsGrantedSucceedElseRationaleRequestAndDeniedDialog() throws Exception {
        MainActivity activity = startInit();
        // These three permissions are the ones requestPermission checks; with all granted it
        // succeeds at once with no dialog.
        String[] all = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(activity.getApplication()).grantPermissions(all);
        RequestPermissionUtils.requestPermission(activity, callback);
        assertEquals("[ok ]", results.toString());

        results.clear();
        shadowOf(activity.getApplication()).denyPermissions(all);
        RequestPermissionUtils.requestPermission(activity, callback);
        // With all denied, a rationale dialog comes first, and its OK sends the real request
        // through a headless fragment.
        latest(PermissionRationaleDialog.class).findViewById(R.id.btn_ok).performClick();
        // Phone allowed, storage refused but askable: the dialog offers to ask again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Index 0 is the phone permission granted above; only the two storage permissions report
        // that a rationale should be shown.
        for (int i = 1; i < 3; i++) shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(all[i], true);
        answerPermissionRequest(activity, all);
        PermissionDialog askAgain = latest(PermissionDialog.class);
        assertEquals(View.VISIBLE, askAgain.findViewById(R.id.hk_ask_for_permission_again).getVisibility());
        assertEquals(View.GONE, askAgain.findViewById(R.id.hk_settings).getVisibility());

        // Asked again and refused for good: the dialog now sends to the settings.
        askAgain.findViewById(R.id.hk_ask_for_permission_again).performClick();
        // When no rationale is to be shown, the refusal counts as permanent, so the new dialog
        // points to the settings instead of asking again.
        for (int i = 1; i < 3; i++) shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(all[i], false);
        answerPermissionRequest(activity, all);
        PermissionDialog settings = latest(PermissionDialog.class);
        // A fresh dialog replaces the ask-again one, which has been dismissed.
        assertNotSame(askAgain, settings);
        assertFalse(askAgain.isShowing());
        settings.findViewById(R.id.hk_settings).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The callback received an ok at some step of this refused flow.
        assertTrue(results.contains("ok "));
    }

    /** The system's answer to the permission request, given to the headless fragment that asked. */
    private static void answerPermissionRequest(Activity activity, String[] asked) throws Exception {
        settle(50);
        // The fragment is found by its tag, and its result is delivered straight to
        // onRequestPermissionsResult because Robolectric shows no system prompt.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("hk_permission_request");
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // Each result mirrors the current grant state: 0 for granted and -1 for denied, the
            // values of PERMISSION_GRANTED and PERMISSION_DENIED.
            results[i] = activity.checkSelfPermission(asked[i]) == PackageManager.PERMISSION_GRANTED ? 0 : -1;
        }
        // The request code is a private static field of the fragment's class, read by reflection
        // so the answer carries the code the fragment checks.
        java.lang.reflect.Field code = fragment.getClass().getDeclaredField("REQUEST_CODE");
        code.setAccessible(true);
        fragment.onRequestPermissionsResult(code.getInt(null), asked, results);
        settle(50);
    }

    private static void back(MainActivity activity) {
        // Calls onKeyDown directly so that MainActivity's own back handling runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The last shown dialog of this type. */
    private static <T extends Dialog> T latest(Class<T> type) {
        // Searches from the end so that the most recent dialog of the type wins when several have
        // been shown.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private int countEvents(String code) {
        int n = 0;
        // Counts the reports of one event code among all requests the server saw at
        // /v1/interaction/event.
        for (java.util.Map<String, String> p : server.params("/v1/interaction/event")) if (code.equals(p.get("evtcode"))) n++;
        return n;
    }

    @Test
    public void pushNotificationOpensThisAppOnly() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("sender", "Gift", "Come back"));
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tap intent names this package, so it can only open this app.
        assertEquals(service.getPackageName(), shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent().getPackage());
    }

    @Test
    public void permissionsGrantedAtEachRequestSucceedWithoutTheDeniedDialog() throws Exception {
        MainActivity activity = startInit();
        String[] all = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Granted after the rationale dialog, then when asked at once, then when asked again from the dialog.
        shadowOf(activity.getApplication()).denyPermissions(all);
        RequestPermissionUtils.requestPermission(activity, callback);
        // Granted right after the rationale dialog: the callback gets ok and no denied dialog
        // appears.
        latest(PermissionRationaleDialog.class).findViewById(R.id.btn_ok).performClick();
        settle(50);
        shadowOf(activity.getApplication()).grantPermissions(all);
        answerPermissionRequest(activity, all);
        assertEquals("[ok ]", results.toString());
        shadowOf(activity.getApplication()).denyPermissions(all);
        RequestPermissionUtils.requestPermission(activity, callback);
        // The settle lets the posted request add its fragment before the answer is given to it.
        settle(50);
        shadowOf(activity.getApplication()).grantPermissions(all);
        answerPermissionRequest(activity, all);
        assertEquals("[ok , ok ]", results.toString());
        // The dialog is built and shown directly with the callback, so its ask-again button is
        // tested on its own.
        PermissionDialog dialog = new PermissionDialog(activity, false, callback);
        dialog.show();
        shadowOf(activity.getApplication()).denyPermissions(all);
        dialog.findViewById(R.id.hk_ask_for_permission_again).performClick();
        settle(50);
        shadowOf(activity.getApplication()).grantPermissions(all);
        answerPermissionRequest(activity, all);
        assertEquals("[ok , ok , ok ]", results.toString());
        // A grant after asking again closes the dialog itself, and no further PermissionDialog is
        // shown after it.
        assertFalse(dialog.isShowing());
        assertSame(dialog, latest(PermissionDialog.class));
    }

    @Test
    public void shareWithNoDialogSharesTheLinkDirectlyAndWithNoTypeDoesNothing() throws Exception {
        server.detail("share", "type", "url", "url", "http://127.0.0.1:1/page");
        MainActivity activity = startInit();
        AccessToken.setCurrentAccessToken(new AccessToken("tok", Collections.singleton("publish_actions"), new JSONObject()));
        // With the dialog unable to show, the link goes to the direct share path, which logs it
        // under ShareApi, and the callback gets fail -1.
        ShareDialog.SHOWABLE = false;
        try {
            HkGameSdk.getInstance().facebookShareWithBitmap(activity, callback);
        } finally {
            ShareDialog.SHOWABLE = true;
        }
        assertEquals("not shared: link http://127.0.0.1:1/page", org.robolectric.shadows.ShadowLog.getLogsForTag("ShareApi").get(0).msg);
        assertEquals("[fail -1]", results.toString());
        // With no share type set, sharing does nothing and the dialog records nothing; the field
        // is reset in finally.
        com.daltara.lib.bean.HkDetailInfo.SHARE_TYPE = null;
        try {
            HkGameSdk.getInstance().facebookShareWithBitmap(activity, callback);
        } finally {
            com.daltara.lib.bean.HkDetailInfo.SHARE_TYPE = "";
        }
        assertTrue(ShareDialog.SHOWN.isEmpty());
    }

    @Test
    public void customerServiceChooserOffersImagesAndVideos() throws Exception {
        startInit();
        // The activity is built without an intent; only its web client's file chooser is
        // exercised.
        CustomerServiceActivity cs = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        WebView web = cs.findViewById(R.id.webview);
        // Even a chooser request with no accept types offers images and videos, and the chosen
        // files are ignored here.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, new android.webkit.WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[0]; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        Intent chooser = shadowOf(cs).getNextStartedActivityForResult().intent;
        assertEquals("*/*", chooser.getType());
        assertArrayEquals(new String[]{"image/*", "video/*"}, chooser.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
    }
}
