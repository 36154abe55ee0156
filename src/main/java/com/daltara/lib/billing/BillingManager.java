/*
 * Wraps the Play Billing client for one-time in-app products and drives each purchase from order
 * to server delivery. createOrder asks the game server for an order, and startPurchase looks up
 * the product so the Play purchase screen can open with the order number and amount packed into
 * the profile id. Every purchase reported back, whether live or found unconsumed, is consumed
 * through handlePurchase; deliverPurchase then unpacks those fields and verifyPurchase sends them
 * to the server with the signed purchase data. The listener classes in this package carry each
 * async step and read the shared fields billingClient, loadingDialog and setupMessage. init must
 * run first, because most methods dereference billingClient without a null check.
 */
package com.daltara.lib.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.daltara.lib.bean.GoogleProductInfo;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.config.UrlConfig;
import com.daltara.lib.api.IhkListener;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.net.HttpClient;
import com.daltara.lib.net.params.RequestParams;
import com.daltara.lib.ui.dialog.LoadingDialog;
import com.daltara.lib.utils.GameData;
import com.daltara.lib.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager {

    /**
     * Single shared instance, created lazily on the first getInstance call.
     */
    private static BillingManager instance;
    /**
     * Set by init; used for dialogs and request params, and cast to Activity in deliverPurchase to
     * reach the UI thread, so it must be an Activity.
     */
    private Context activityContext;
    /**
     * Package-visible so LaunchFlowListener can call launchBillingFlow on it; null until init
     * runs.
     */
    BillingClient billingClient;

    /**
     * Spinner opened by createOrder; the listener classes cancel it on cancel, failure,
     * web-payment hand-off and server-confirmed delivery.
     */
    LoadingDialog loadingDialog;
    /**
     * Debug text of the last setup result, written by BillingStateListener; startPurchase shows it
     * as a toast when the client is not ready.
     */
    String setupMessage;
    /**
     * Main-looper handler, so delayed retries run on the UI thread whatever thread the HTTP
     * callback used.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The lock ensures only one thread builds the instance, even if several saw null in
     * getInstance at the same time.
     */
    private static BillingManager createInstance() {
        synchronized (BillingManager.class) {
            if (instance == null) {
                instance = new BillingManager();
            }
            return instance;
        }
    }

    /**
     * Fast path that skips the lock once the instance exists.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            return createInstance();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(final Context context) {
        this.activityContext = context;
        // Receives the result of every purchase flow launched on this client;
        // enablePendingPurchases is required by the library before build().
        PurchasesUpdateListener purchasesUpdateListener = new PurchasesUpdateListener(this);
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdateListener)
                .enablePendingPurchases()
                .build();

        // The connection is asynchronous; BillingStateListener reports the outcome and then
        // replays unconsumed purchases.
        connectBilling();
    }

    /**
     * Also called from startPurchase when the client is not ready, which retries setup.
     */
    private void connectBilling() {
        billingClient.startConnection(new BillingStateListener(this));
    }

    /**
     * 查询全部商品详情
     */
    public void queryProductDetails(String productIds) {
        // Returns silently while the client is not ready; unlike querySkuDetails, it sends no
        // failure to ihkListener.
        if (!billingClient.isReady()) {
            return;
        }
        // Ids are comma-separated, e.g. "gem_10,gem_50" becomes ["gem_10", "gem_50"]; nothing is
        // trimmed, so " gem_50" keeps its space. A null or empty string does nothing.
        if (productIds != null && !productIds.equals("")) {
            String[] split = productIds.split(",");
            List<String> products = new ArrayList<>();
            for (String id : split) {
                products.add(id);
            }

            // querySkuDetails fills its list asynchronously; the results reach ihkListener through
            // SkuDetailsCallback.
            querySkuDetails(products);
        }

    }


    /**
     * 查询支付商品详情
     *
     * @param skuList 商品ID
     */
    public ArrayList<GoogleProductInfo> querySkuDetails(List<String> skuList) {
        // This list is still empty when the method returns and is filled later by
        // SkuDetailsCallback, so a caller that reads it at once sees nothing.
        ArrayList<GoogleProductInfo> products = new ArrayList<>();
        // When the client is not ready, failure is reported right away with the empty list.
        if (!billingClient.isReady()) {
            if (GameCore.ihkListener != null) {
                GameCore.ihkListener.googleproductInfo(IhkListener.RESPONSECODE_FAIL, products);
            }
            return products;
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsCallback(this, products));

        return products;
    }

    /**
     * 手机已购买的商品订单
     */
    public void queryUnconsumedPurchases() {
        // The null check lets this run before init without crashing; each purchase found goes to
        // handlePurchase with fromUpdate false.
        if (billingClient != null) {
            billingClient.queryPurchasesAsync(SkuType.INAPP,
                    new QueryPurchasesListener(this));
        }
    }

    /**
     * 启动购买流程
     */
    public void startPurchase(Context context, String googleProductId, String money, String orderId) {
        // When not ready: close the spinner, show the setup message if there is one, and start
        // reconnecting. The purchase is not resumed after the reconnect, so the caller must start
        // it again.
        if (!billingClient.isReady()) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
            if (setupMessage != null) {
                Toast.makeText(context, setupMessage, Toast.LENGTH_SHORT).show();
            }
            connectBilling();
            return;
        }
        // Only one product is looked up, because launchBillingFlow needs its SkuDetails;
        // LaunchFlowListener launches the flow once the details arrive.
        List<String> skuList = new ArrayList<>();
        skuList.add(googleProductId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new LaunchFlowListener(this, orderId, money, context)
        );
    }

    /**
     * Every purchase is consumed before delivery, so items can be bought again. fromUpdate records
     * whether it came from a live purchase flow.
     */
    void handlePurchase(Purchase purchase, final boolean fromUpdate) {
        Logger.d("handlePurchase支付" + purchase.getOriginalJson());
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener =
                new ConsumeListener(this, purchase, fromUpdate);

        // If consuming fails, ConsumeListener only closes the spinner; the purchase stays owned
        // and is picked up by the next queryUnconsumedPurchases.
        billingClient.consumeAsync(consumeParams, listener);
    }

    void deliverPurchase(Purchase purchase, final boolean fromUpdate) {
        String originalJson = purchase.getOriginalJson();
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        // The profile id holds the JSON that LaunchFlowListener built, e.g.
        // {"out_trade_no":"A1","money":"6"}; the account id holds SdkConfig.uid as it was at
        // launch.
        String profileId = accountIdentifiers.getObfuscatedProfileId();
        String accountId = accountIdentifiers.getObfuscatedAccountId();
        try {
            // A profile id that is not this JSON ends in the catch below with the exception
            // printed, and no server call is made.
            JSONObject params = new JSONObject(profileId);
            String orderId = params.getString("out_trade_no");
            String money = params.getString("money");
            // The server call is posted through the Activity's UI thread via DeliverPurchaseTask.
            String signature = purchase.getSignature();
            ((Activity) activityContext).runOnUiThread(new DeliverPurchaseTask(this, originalJson, orderId, money, signature, accountId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 校验购买结果
     */
    final void verifyPurchase(String originalJson, String orderId, String money, String signature, String accountId) {
        // The raw purchase JSON and its signature let the server check the purchase;
        // PayNotifyCallback handles the reply and retries when it fails.
        Map<String, String> params = RequestParams.buildRequestParams(activityContext);
        params.put("signature_data", originalJson);
        params.put("signature", signature);
        params.put("money", money);
        params.put("out_trade_no", orderId);
        HttpClient.patch(UrlConfig.googlepay, params, true, new PayNotifyCallback(this, originalJson, accountId, money, orderId, signature));
    }

    final void deliverPurchaseDelayed(String originalJson, String orderId, String money, String signature, String accountId) {
        // Waits one second between attempts. Every non-200 reply or network error schedules
        // another attempt, so delivery repeats until the server answers 200.
        mainHandler.postDelayed(new RetryDeliverTask(this, originalJson, orderId, money, signature, accountId), 1000L);
    }

    /**
     * The server creates the order first; PayOrderCallback then either opens web payment or calls
     * startPurchase.
     */
    public void createOrder(Context context, PayParams params) {
        // Closes any spinner left by an earlier order, so only one is shown.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        // Shown on activityContext, not on the context argument.
        loadingDialog = LoadingDialog.show(activityContext, "");
        Map<String, String> requestParams = RequestParams.buildRequestParams(context);
        requestParams.put("uid", SdkConfig.uid);
        requestParams.put("token", SdkConfig.token);
        requestParams.put("pf", GameData.PF);
        // The fields up to productid are always sent; the optional ones below are added only when
        // non-null.
        requestParams.put("money", params.getMoney() + "");
        requestParams.put("sid", params.getServerID());
        requestParams.put("roleid", params.getRoleID());
        requestParams.put("rolename", params.getRoleName());
        requestParams.put("productid", params.getProductID());
        if (params.getProductDesc() != null) {
            requestParams.put("productdesc", params.getProductDesc());
        }
        if (params.getProductName() != null) {
            requestParams.put("productname", params.getProductName());
        }
        if (params.getVip() != null) {
            requestParams.put("vip", params.getVip());
        }
        if (params.getCountry() != null) {
            requestParams.put("country", params.getCountry());
        }
        if (params.getCurrency() != null) {
            requestParams.put("currency", params.getCurrency());
        }
        if (params.getExtension() != null) {
            requestParams.put("extension", params.getExtension());
        }
        // The context and params go along, so the reply can start the purchase with the same
        // amount.
        HttpClient.post(UrlConfig.orders, requestParams, true, new PayOrderCallback(this, context, params));
    }
}
