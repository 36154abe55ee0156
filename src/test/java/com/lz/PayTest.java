/*
 * Tests the game's charge and getGoogleProductInfo messages against a local GameServer and the
 * billing library's test classes. An order is created on the server, the purchase runs through
 * BillingClient, and a finished purchase is delivered to /v1/orders/googlePay, unless the order
 * carries a web page, which opens instead. Outcomes are read from the pay callback's log lines,
 * the orders the server recorded, AppEventsLogger.LOGGED and the googleProductInfo message.
 * Purchases are queued on BillingClient before a flow so that the store has one to return; with
 * none queued, the first test expects a cancel.
 */
package com.lz;

import android.os.Looper;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.ui.dialog.PaymentWebDialog;
import com.facebook.appevents.AppEventsLogger;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.GameServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Google Play purchase, web payment and product prices: the game's charge and getGoogleProductInfo (cl=0). */
public class PayTest extends AppTest {
    /**
     * real_pay_money 6 is expected back as the order's money "6" and as a purchase event of 6.0.
     */
    static final String CHARGE = "{\"product_id\":\"sample_item_1\",\"product_name\":\"Gems\",\"role_uid\":\"r1\","
            + "\"role_name\":\"Hero\",\"server_id\":\"s1\",\"real_pay_money\":6}";
    /** What the adapter's pay callback logs. */
    static final String PAID = "充值接口调用成功", CANCELLED = "充值接口调用失败 code:-1";

    @Test
    public void chargeNeedsLoginThenUnpaidPurchaseReportsCancel() throws Exception {
        startInit();
        game("charge", CHARGE);
        assertEquals("login first", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls("/v1/orders/create").isEmpty());

        // After login, the same charge creates an order, but no purchase is queued, so the flow is
        // cancelled and nothing reaches googlePay.
        login();
        game("charge", CHARGE);
        assertTrue(awaitLog(CANCELLED));
        GameServer.Order order = server.orders().get(0);
        assertEquals("sample_item_1", order.productid);
        assertEquals("6", order.money);
        settle(200);
        assertNull(order.paidBy);
        assertTrue(server.calls("/v1/orders/googlePay").isEmpty());
    }

    @Test
    public void queuedPurchaseConsumedDeliveredUntilAcceptedAndLogged() throws Exception {
        startInit();
        login();
        // With two refusals, delivery succeeds on the third call, which is the count asserted
        // below.
        server.refuse("/v1/orders/googlePay", 500, "busy", 2);
        BillingClient.queuePurchase(new Purchase("{\"orderId\":\"GPA.1\",\"purchaseToken\":\"play-1\"}", "sig-1"));
        // The event count is taken first so that only this purchase's events are searched.
        int events = AppEventsLogger.LOGGED.size();
        game("charge", CHARGE);
        // A refused delivery is sent again after 1 s of the main looper's clock.
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return logged(PAID);
        }));
        GameServer.Order order = server.orders().get(0);
        assertEquals("/v1/orders/googlePay", order.paidBy);
        assertEquals(3, server.calls("/v1/orders/googlePay").size());
        assertEquals("sample_item_1", new JSONObject(order.purchase).getString("productId"));
        assertTrue(AppEventsLogger.LOGGED.subList(events, AppEventsLogger.LOGGED.size()).stream()
                .anyMatch(e -> e.startsWith("fb_purchase 6.0")));
    }

    /** The store kept purchases of a session that ended before they were handled. */
    @Test
    public void unconsumedPurchaseDeliveredOnResumeAndAfterLogin() throws Exception {
        MainActivity activity = startInit();
        login();
        game("charge", CHARGE);
        game("charge", CHARGE);
        assertTrue(waitFor(() -> server.orders().size() == 2));
        // Two orders are made with no purchase; each is later bought outside the game.
        GameServer.Order first = server.orders().get(0), second = server.orders().get(1);

        buyElsewhere(activity, first);
        // Pausing and resuming is expected to deliver the first kept purchase, and a fresh login
        // the second.
        controller.pause().resume();
        assertTrue(waitFor(() -> first.paidBy != null));

        buyElsewhere(activity, second);
        login();
        assertTrue(waitFor(() -> second.paidBy != null));
        assertEquals("/v1/orders/googlePay", second.paidBy);
    }

    @Test
    public void orderWithWebPageOpensPaymentDialog() throws Exception {
        String page = "http://127.0.0.1:" + server.port() + "/pay/web";
        // The order answer carries a page url, so the charge opens PaymentWebDialog loading it,
        // and no cancel is logged.
        server.qzfUrl(page);
        startInit();
        login();
        game("charge", CHARGE);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentWebDialog));
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        settle(200);
        assertFalse(logged(CANCELLED));
    }

    @Test
    public void productPricesPrefetchedQueriedAndResent() throws Exception {
        server.detail("goodsids", "sample_item_1");
        // The activity is created but not started, so the price query below is made before the
        // store connects; starting it then runs init.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        game("getGoogleProductInfo", "[\"sample_item_2\"]");
        controller.start().postCreate(null).resume().visible();
        assertTrue(waitFor(() -> GameCore.hasinit));
        login();
        // Prefetched at init, sent after the login; the query made before the store connected got nothing.
        JSONObject prices = new JSONObject(awaitSent("googleProductInfo"));
        // Only the prefetched goodsids item comes back, since the early query for sample_item_2
        // got nothing.
        assertEquals(1, prices.length());
        assertEquals("$0.99", new JSONObject(prices.getString("sample_item_1")).getString("price"));
        assertEquals(990000, new JSONObject(prices.getString("sample_item_1")).getLong("price_micros"));

        EgretNativeAndroid.SENT.clear();
        game("getGoogleProductInfo", "[\"sample_item_2\"]");
        prices = new JSONObject(awaitSent("googleProductInfo"));
        assertEquals("$4.99", new JSONObject(prices.getString("sample_item_2")).getString("price"));
        // A query made now adds sample_item_2 to the prefetched item, so two prices come back. An
        // empty argument then resends the whole stored set.
        assertEquals(2, prices.length());

        EgretNativeAndroid.SENT.clear();
        game("getGoogleProductInfo", "");
        assertEquals(prices.toString(), new JSONObject(awaitSent("googleProductInfo")).toString());
    }

    private void login() throws InterruptedException {
        // Cleared so that awaitSent waits for this login's message.
        EgretNativeAndroid.SENT.clear();
        game("login", "");
        assertNotNull(awaitSent("loginSuccess"));
    }

    /** A purchase made for order by another client of the store, left unconsumed. */
    private static void buyElsewhere(MainActivity activity, GameServer.Order order) throws Exception {
        // The token carries the order number, and the profile id holds out_trade_no and money as
        // JSON, which is what ties the kept purchase to its order.
        BillingClient.queuePurchase(new Purchase("{\"purchaseToken\":\"kept-" + order.outTradeNo + "\"}", "sig"));
        // A separate client with an empty listener launches the flow, so the game's own listener
        // never hears of this purchase.
        BillingClient.newBuilder(activity).setListener((result, list) -> { }).build().launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSkuDetails(new SkuDetails("{\"productId\":\"" + order.productid + "\"}"))
                        .setObfuscatedProfileId("{\"out_trade_no\":\"" + order.outTradeNo + "\",\"money\":\"" + order.money + "\"}").build());
    }

    @Test
    public void prefetchedPricesAreNotReportedBeforeTheStoreAnswers() throws Exception {
        server.detail("goodsids", "sample_item_1");
        startInit();
        settle(300);
        // The empty-data log line must not appear while the store has not yet answered the
        // prefetch.
        assertFalse(logged("SDK googleproductInfo 返回数据为空"));
    }

    @Test
    public void orderKeepsARoleNameWithAnAmpersandAndAFailedOrderRequestFailsTheCharge() throws Exception {
        startInit();
        login();
        game("charge", CHARGE.replace("Hero", "Tom & Jerry"));
        assertTrue(waitFor(() -> server.orders().size() == 1));
        // The role name containing & must reach the server unchanged in the rolename parameter.
        assertEquals("Tom & Jerry", server.orders().get(0).params.get("rolename"));

        int port = server.port();
        // With the server down, the order request fails, and the charge's callback is expected to
        // log code -2. The server is then restarted on its old port.
        server.stop();
        game("charge", CHARGE);
        assertTrue(awaitLog("充值接口调用失败 code:-2"));
        server = GameServer.start(port);
    }
}
