package com.jallalor.lib.moudle.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jallalor.lib.bean.PayParams;
import com.jallalor.lib.config.UrlConfig;
import com.jallalor.lib.core.GameCore;
import com.jallalor.lib.http.HttpRequestUtil;
import com.jallalor.lib.http.param.ParamHelper;
import com.jallalor.lib.moudle.login.bean.LoginBean;
import com.jallalor.lib.ui.dialog.ProgressDialog;
import com.jallalor.lib.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    /**
     * Built in init and used by every billing call, so it is null until init runs.
     */
    private BillingClient billingClient;
    /**
     * Single shared instance, created lazily by create.
     */
    private static PayManager sdkpay = null;
    private Handler mHandler;
    /**
     * Context kept from init for postData and googlepay, because purchase results arrive without
     * one.
     */
    private Context mContext;

    /**
     * Checks null again inside the lock, so two threads that both saw null in getInstance end up
     * sharing one instance.
     */
    private static PayManager create() {
        synchronized (PayManager.class) {
            if (sdkpay == null) {
                sdkpay = new PayManager();
            }
        }
        return sdkpay;
    }

    /**
     * Enters the lock only while no instance exists yet.
     */
    public static PayManager getInstance() {
        return sdkpay == null ? create() : sdkpay;
    }

    /**
     * Must run before order, handlePurchase or queryPurchaseHistoryAsync, which use billingClient
     * without a null check. Each call builds a new client and listener.
     */
    public void init(Context context) {
        this.mContext = context;
        mHandler = new Handler();
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
                // OK with a list sends each purchase to handlePurchase. A cancel reports -1 to
                // payCallBack, and any other result reports -2, including OK with a null list.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    Logger.d("" + "=======支付成功");
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Logger.d("" + "=============支付取消");
                    if (GameCore.payCallBack != null)
                        GameCore.payCallBack.onFailure(-1, "支付取消");
                } else {
                    if (GameCore.payCallBack != null)
                        GameCore.payCallBack.onFailure(-2, "支付失败");
                    Logger.d("" + "=============支付失败");
                }
            }
        };
        // Pending purchases must be enabled for the client to build. Such purchases still reach
        // handlePurchase, which skips any purchase not in the PURCHASED state.
        billingClient = BillingClient
                .newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.d("" + "===========The BillingClient is ready. You can query purchases here.");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects at once on every disconnect and reuses this listener, so later setup
                // results also land here.
                billingClient.startConnection(this);
            }
        });
    }

    /**
     * Looks up productid as an in-app SKU and opens the purchase screen for it. context is cast to
     * Activity for launchBillingFlow, so it must be one. money and out_trade_no are not checked
     * here; they only travel with the purchase.
     */
    public void order(final Context context, String productid, final String money, final String out_trade_no) {
        List<String> skuList = new ArrayList<>();
        skuList.add(productid);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
                // Process the result.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                    // Reached only for OK with at least one SKU. Otherwise no flow opens and
                    // payCallBack is not called.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // For out_trade_no "A1" and money "6", this builds
                        // {"out_trade_no":"A1","money":"6"}, which postData later parses back out
                        // of the completed purchase.
                        jsonObject.put("out_trade_no", out_trade_no);
                        jsonObject.put("money", money);
                        SkuDetails skuDetails = skuDetailsList.get(0);
                        // Only the first SKU is used, since a single id was requested.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .setObfuscatedAccountId("" + LoginBean.uid)
                                .setObfuscatedProfileId(jsonObject.toString())
                                .build();
                        // The purchase outcome arrives later in the listener from init; this
                        // result only tells whether the flow could start.
                        BillingResult bill = billingClient.launchBillingFlow((Activity) context, flowParams);
                        int responseCode = bill.getResponseCode();
                        // When the flow cannot start, queryPurchases asks Play for the user's
                        // in-app purchases.
                        if (responseCode != BillingClient.BillingResponseCode.OK) {
                            queryPurchases();
                        }
                        Logger.d("gu==========" + responseCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
    }

    /**
     * Consumes a completed purchase and reports it to the server only after the consume succeeds.
     * Pending or already acknowledged purchases are left alone, and a failed consume leaves the
     * server unnotified.
     */
    void handlePurchase(final Purchase purchase) {
        Logger.d("handlePurchase支付" + purchase.getOriginalJson());
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Consuming lets the same in-app product be bought again.
                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            postData(purchase);
                        }
                    }
                });
            }
        }
    }

    /**
     * Recovers out_trade_no and money from the profile id JSON written in order. If the profile id
     * is not that JSON, a JSONException is thrown and only logged, so the purchase is never
     * reported.
     */
    private void postData(Purchase purchase) {
        String jsonData = purchase.getOriginalJson();
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        String obfuscatedProfileId = accountIdentifiers.getObfuscatedProfileId();
        String obfuscatedAccountId = accountIdentifiers.getObfuscatedAccountId();
        try {
            JSONObject jsonObject = new JSONObject(obfuscatedProfileId);
            String out_trade_no = jsonObject.getString("out_trade_no");
            String money = jsonObject.getString("money");
            String signature = purchase.getSignature();
            // Cancels any dialog still shown from an earlier report, so the field holds only the
            // newest one.
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            progressDialog = ProgressDialog.show(mContext, "");
            googlepay(jsonData, out_trade_no, money, signature, obfuscatedAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ProgressDialog progressDialog;

    /**
     * Sends the purchase JSON, its signature, money and out_trade_no to the server. A reply with
     * code 200 closes the dialog and calls payCallBack.onSuccess. A non-200 code, a request
     * failure or no connection schedules the same call again after 1000 ms, repeating until 200
     * arrives.
     */
    private void googlepay(final String jsonData, final String out_trade_no, final String money, final String signature, final String obfuscatedAccountId) {
        Map<String, String> param = ParamHelper.mapParam(mContext);
        param.put("signature_data", jsonData);
        param.put("signature", signature);
        param.put("money", money);
        param.put("out_trade_no", out_trade_no);
        HttpRequestUtil.okpatchJsonRequest(UrlConfig.googlepay, param, true, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Logger.d("支付成功通知服务器：" + result);
                // A null or empty reply returns without retrying, closing the dialog or calling
                // payCallBack.
                if (result == null || result.equals("")) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                // A reply without an integer code makes getInt throw out of this callback, and no
                // retry is scheduled from here.
                int code = jsonObject.getInt("code");
                if (code == 200) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    if (GameCore.payCallBack != null) {
                        GameCore.payCallBack.onSuccess("");
                    }
                } else {
                    postDelayed(jsonData, out_trade_no, money, signature, obfuscatedAccountId);
                }
            }

            @Override
            public void requestFailure(String request, IOException e) {
                postDelayed(jsonData, out_trade_no, money, signature, obfuscatedAccountId);
            }

            @Override
            public void requestNoConnect(String msg, String data) {
                postDelayed(jsonData, out_trade_no, money, signature, obfuscatedAccountId);
            }
        });
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the thread running the HTTP
     * callback needs one. The retry repeats googlepay with the same arguments.
     */
    private void postDelayed(final String jsonData, final String out_trade_no, final String money, final String signature, final String obfuscatedAccountId) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                googlepay(jsonData, out_trade_no, money, signature, obfuscatedAccountId);
            }
        }, 1000);
    }


    /**
     * Creates the order on the server from the logged-in uid and token and the PayParams, then
     * passes the server's productid and out_trade_no to order. context is handed on to order, so
     * it must be an Activity.
     */
    public void orderRequest(final Context context, final PayParams payParams) {
        Map<String, String> param = ParamHelper.mapParam(context);
        param.put("uid", "" + LoginBean.uid);
        param.put("token", LoginBean.token);
        param.put("pf", "4");
        param.put("money", "" + payParams.getMoney());
        param.put("sid", payParams.getServerID());
        param.put("roleid", payParams.getRoleID());
        param.put("rolename", payParams.getRoleName());
        param.put("productid", payParams.getProductID());
        // Optional fields are sent only when they are non-null.
        if (payParams.getProductDesc() != null)
            param.put("productdesc", payParams.getProductDesc());
        if (payParams.getProductName() != null)
            param.put("productname", payParams.getProductName());
        if (payParams.getVip() != null)
            param.put("vip", payParams.getVip());
        if (payParams.getCountry() != null)
            param.put("country", payParams.getCountry());
        if (payParams.getCurrency() != null)
            param.put("currency", payParams.getCurrency());
        if (payParams.getExtension() != null)
            param.put("extension", payParams.getExtension());
        HttpRequestUtil.okPostJsonRequest(UrlConfig.orders, param, true, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Logger.d("下单返回：" + result);
                if (result == null || result.equals("")) {
                    return;
                }
                // Expects a reply shaped like {"result":{"productid":...,"out_trade_no":...}}. The
                // SKU opened is the server's productid, not the one sent.
                JSONObject jsonObject = new JSONObject(result);
                JSONObject resultJson = jsonObject.getJSONObject("result");
                String productid = resultJson.getString("productid");
                String out_trade_no = resultJson.getString("out_trade_no");
                order(context, productid, "" + payParams.getMoney(), out_trade_no);
            }

            // Failure and no-connect are ignored: no flow opens and payCallBack is not called.
            @Override
            public void requestFailure(String request, IOException e) {

            }

            @Override
            public void requestNoConnect(String msg, String data) {

            }
        });
    }


    /**
     * 查询消耗失败商品
     */
    public void queryPurchaseHistoryAsync() {
        // Consumes the token of every record returned and ignores each consume result. Nothing is
        // reported to the server or to payCallBack.
        PurchaseHistoryResponseListener purchaseHistoryResponseListener = new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (final PurchaseHistoryRecord purchase : list) {
                        purchase.getSku();
                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {

                            }
                        });
                    }
                }
            }
        };
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, purchaseHistoryResponseListener);
    }

    public void queryPurchases() {
        // billingClient is null before init, so the call does nothing then.
        if (billingClient != null) {
            billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        }
    }
}
