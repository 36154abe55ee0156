/*
 * Checks the Huawei build's login and payment through a started MainActivity. The game calls login
 * and charge, and the test answers the sign-in and pay activities with hand-made results. It then
 * asserts what the server recorded and which purchases the IAP client still holds. Before each
 * test the channel statics are switched to the Huawei platform and afterwards put back, because
 * they outlive a test. login clears the sent messages first, so its awaitSent only sees the answer
 * to that login.
 */
package com.lz;

import android.app.Activity;
import android.content.Intent;

import com.daltara.lib.app.HKHuaWeiApplication;
import com.daltara.lib.config.UrlConfig;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.platform.HkHuaweiPlatform;
import com.daltara.lib.utils.GameData;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import standin.GameServer;

import static com.lz.PayTest.CANCELLED;
import static com.lz.PayTest.PAID;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Huawei channel (cl=1): init, login through the Huawei player, pay through Huawei IAP.
 * The Huawei build is simulated: the Application is HKHuaWeiApplication, and since the assets are those of the
 * default build, the fields its settings fill (cl -> GameData.HK_CL, IHK_SDK_API -> GameCore.api) are set after it ran.
 */
@Config(application = HKHuaWeiApplication.class)
public class HuaweiPayTest extends AppTest {

    @Before
    public void huaweiBuild() {
        // A non-null api shows the application's setup has run; the channel is switched only after
        // it so the setup cannot overwrite the switch.
        assertNotNull("the Application ran HkApplication's setup", GameCore.api);
        GameData.HK_CL = 1;
        GameCore.api = new HkHuaweiPlatform();
    }

    @After
    public void defaultBuild() {
        // Puts the default channel back so later tests in the same process start from it.
        GameData.HK_CL = 0;
        GameCore.api = null;
    }

    @Test
    public void loginThroughPlayerAndPurchaseDeliveredThenConsumed() throws Exception {
        MainActivity activity = startInit();
        login(activity, "open-1");
        // The first user-create request carries the platform type, and the open id and access
        // token as a JSON extension string.
        Map<String, String> sent = server.params("/v1/users/create").get(0);
        assertEquals("huawei", sent.get("type"));
        assertEquals("{\"open_id\":\"open-1\",\"access_token\":\"at-open-1\"}", sent.get("extension"));

        // Queues a purchase for the next pay page; with none queued, the page answers as
        // cancelled, which the next test relies on.
        IapClient.queuePurchase("{\"purchaseToken\":\"hw-1\"}", "hw-sig");
        pay(activity);
        assertTrue(awaitLog(PAID));
        assertEquals("/v1/orders/huaweiPay", server.orders().get(0).paidBy);
        // A delivered purchase is consumed, so the client no longer holds it.
        assertTrue(owned(activity).isEmpty());
    }

    @Test
    public void cancelReportedAndRefusedDeliveryKeptUntilCheck() throws Exception {
        MainActivity activity = startInit();
        login(activity, "open-2");
        pay(activity);
        assertTrue(awaitLog(CANCELLED));
        assertTrue(server.calls("/v1/orders/huaweiPay").isEmpty());

        // The delivery request is refused with a 500 error, so the purchase cannot be delivered
        // yet.
        server.refuse("/v1/orders/huaweiPay", 500, "busy", 1);
        IapClient.queuePurchase("{\"purchaseToken\":\"hw-2\"}", "hw-sig");
        pay(activity);
        assertTrue(waitFor(() -> server.calls("/v1/orders/huaweiPay").size() == 1));
        settle(200);
        // The undelivered purchase stays owned and no paid log appears.
        assertEquals(1, owned(activity).size());
        assertFalse(logged(PAID));

        // Logging in again checks owned purchases, delivers the kept one as the server's second
        // order and consumes it.
        login(activity, "open-2");
        assertTrue(waitFor(() -> owned(activity).isEmpty()));
        assertEquals("/v1/orders/huaweiPay", server.orders().get(1).paidBy);
    }

    private void login(MainActivity activity, String openId) throws InterruptedException {
        EgretNativeAndroid.SENT.clear();
        game("login", "");
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("id", openId).putExtra("token", "at-" + openId));
        assertNotNull(awaitSent("loginSuccess"));
    }

    /** The game charges; the Huawei pay page answers with what the store put in its intent. */
    private void pay(MainActivity activity) throws InterruptedException {
        game("charge", PayTest.CHARGE);
        ShadowActivity.IntentForResult[] page = new ShadowActivity.IntentForResult[1];
        assertTrue(waitFor(() -> (page[0] = shadowOf(activity).getNextStartedActivityForResult()) != null));
        // The pay page must be started with request code 10066; the store's own intent is then
        // sent back as the result.
        assertEquals(10066, page[0].requestCode);
        shadowOf(activity).receiveResult(page[0].intent, Activity.RESULT_OK, page[0].intent);
    }

    private static List<String> owned(Activity activity) {
        return Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq()).getResult().getInAppPurchaseDataList();
    }

    @Test
    public void cancelledSignInAndFailedOrderRequestAreReported() throws Exception {
        MainActivity activity = startInit();
        game("login", "");
        // A cancelled sign-in asks the game to reload.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("null", awaitSent("reload"));

        login(activity, "open-3");
        int port = server.port();
        // With the server stopped, the order request fails and the -2 failure log appears; the
        // server is restarted on the same port before the test ends.
        server.stop();
        game("charge", PayTest.CHARGE);
        assertTrue(awaitLog("充值接口调用失败 code:-2"));
        server = GameServer.start(port);
    }

    @Test
    public void payDomainFromDetailMovesTheChannelPayment() throws Exception {
        String payUrl = UrlConfig.PAY_URL;
        server.detail("domain", "pay", "http://pay.test");
        try {
            startInit();
            // The channel pay URL is rebuilt from the detail's pay domain; the finally restores
            // PAY_URL and calls updata so later tests use the default addresses.
            assertEquals("http://pay.test/v1/orders/huaweiPay", UrlConfig.CHANNEL_PAY);
        } finally {
            UrlConfig.PAY_URL = payUrl;
            UrlConfig.updata();
        }
    }
}
