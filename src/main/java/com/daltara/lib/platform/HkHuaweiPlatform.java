/*
 * Connects the game SDK's platform hooks to Huawei services: init starts the game client, login
 * opens Huawei ID sign-in, and payResult checks the IAP environment before creating a purchase
 * intent. The results of sign-in, the not-logged-in resolution and the payment screen all come
 * back through onActivityResult, which routes them by request code. A successful sign-in fetches
 * the game player and passes its open id and access token to loginToken, and on success runs
 * check. Paid purchases, whether from the payment result or from check's owned-purchase query, go
 * to pay with the order number and amount from their payload, and delivered later consumes them by
 * purchase token.
 */
package com.daltara.lib.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each override calls the BasePlatform method first and then does the Huawei-specific step.
 */
public class HkHuaweiPlatform extends BasePlatform {
    /**
     * Request code for the payment screen started in payHuawei; onActivityResult matches on it, so
     * it must stay distinct from the login code and from 6666.
     */
    private final int huawei_pay_code = 10066;
    /**
     * Request code for the Huawei ID sign-in screen started by login.
     */
    private final int huawei_Login_code = 10088;
    /**
     * Sign-in service created by login; it is replaced on every login call and is read only there,
     * to get the sign-in intent.
     */
    private HuaweiIdAuthService service;


    @Override
    public void init(Activity activity, HkCallBack hkCallBack) {
        super.init(activity, hkCallBack);
        JosAppsClient client = JosApps.getJosAppsClient(activity);
        // The success callback fires as soon as init() returns, without any result from the client
        // being checked.
        client.init();
        Logger.i("init success");
        hkCallBack.onSuccess("初始化成功");
    }

    @Override
    public void login(Context context, HkCallBack hkCallBack) {
        super.login(context, hkCallBack);
        // Builds sign-in parameters from the game default auth request and starts the sign-in
        // intent; the cast requires context to be an Activity, and the result arrives in
        // onActivityResult under huawei_Login_code.
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .createParams();
        service = HuaweiIdAuthManager.getService(context, authParams);
        ((Activity) context).startActivityForResult(service.getSignInIntent(), huawei_Login_code);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        // Dispatches on request code: the sign-in result, the not-logged-in resolution that
        // payResult starts with 6666, or the payment screen that payHuawei starts; any other code
        // gets only the base class handling.
        if (requestCode == huawei_Login_code) {
            //登录授权，获取授权后的信息
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            // A successful task moves on to getGamePlayer, which supplies the open id and access
            // token for the server login; a failed one reports -1 to GameCore.loginCallBack.
            if (authHuaweiIdTask.isSuccessful()) {
                AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
                getGamePlayer((Activity) context);
            } else {
                GameCore.loginCallBack.onFailure(-1, "登录失败");
            }
        } else if (requestCode == 6666) {
            // For the sign-in resolution started in payResult, the response code is parsed from
            // the intent when one is present, and no payment step is started from this branch.
            if (data != null) {
                IapClientHelper.parseRespCodeFromIntent(data);
            }
        } else if (requestCode == huawei_pay_code) {
            // With no intent there is nothing to parse, so the method returns and no pay callback
            // is made.
            if (data == null) {
                Logger.i("data is null");
                return;
            }
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(context).parsePurchaseResultInfoFromIntent(data);
            Logger.i("=======purchaseResultInfo======" + purchaseResultInfo.toString());
            // Each return code maps to a callback: 0 passes the purchase on to pay, 60000 reports
            // -1, and every other code reports -2; only -1 and 60051 go on to run check.
            switch (purchaseResultInfo.getReturnCode()) {
                case 0:
                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    String dataSignature = purchaseResultInfo.getInAppDataSignature();
                    InAppPurchaseData inAppPurchaseDataBean = null;
                    try {
                        inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                        Logger.i("=========purchaseResultInfo+" + inAppPurchaseData);
                        // The payload is the JSON built in payResult, e.g.
                        // {"out_trade_no":"A1","money":"6"} gives out_trade_no A1 and money 6; a
                        // payload missing either key throws JSONException, which is only printed.
                        String developerPayload = inAppPurchaseDataBean.getDeveloperPayload();
                        JSONObject jsonObject = new JSONObject(developerPayload);
                        String out_trade_no = jsonObject.getString("out_trade_no");
                        String money = jsonObject.getString("money");
                        // pay receives the raw purchase JSON, its purchase token, the amount and
                        // the order number, in that order.
                        pay(context, inAppPurchaseData, inAppPurchaseDataBean.getPurchaseToken(), money, out_trade_no);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // After reporting -2, check queries owned consumable purchases, so any purchase
                // that did go through is still passed to pay.
                case -1:
                    GameCore.payCallBack.onFailure(-2, "支付失败");
                    Logger.i("=========purchaseResultInfo+" + purchaseResultInfo.getReturnCode());
                    check((Activity) context);
                    break;
                case 60000:
                    // 交易取消
                    GameCore.payCallBack.onFailure(-1, "支付取消");
                    Logger.i("=========purchaseResultInfo+");
                    break;
                case 60051:
                    // 用户已购买过该商品，商品为非消耗类或订阅类商品
                    GameCore.payCallBack.onFailure(-2, "支付失败");
                    Logger.i("=========purchaseResultInfo+" + purchaseResultInfo.getReturnCode());
                    check((Activity) context);
                    break;
                // Any other return code reports -2 without querying owned purchases.
                default:
                    GameCore.payCallBack.onFailure(-2, "支付失败");
                    Logger.i("=========purchaseResultInfo+" + purchaseResultInfo.getReturnCode());
                    break;
            }
        }
    }

    /**
     * Runs after a successful sign-in. The player's open id and access token go to the inherited
     * loginToken with the platform name "huawei", and only when that login succeeds does check
     * look for owned purchases to hand to pay; failing to fetch the player reports -1.
     */
    public void getGamePlayer(final Activity activity) {
        //获取玩家信息
        Games.getPlayersClient(activity).getGamePlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String signature = player.getAccessToken();//校验信息
                String id = player.getOpenId();

                Logger.d("========================getGamePlayer success");
                // JSONObject.quote escapes and wraps each value in quotes, so the string stays
                // valid JSON of the form {"open_id":"<id>","access_token":"<token>"} even when a
                // value contains quotes or backslashes.
                loginToken(activity, "{\"open_id\":" + JSONObject.quote(id) + ",\"access_token\":" + JSONObject.quote(signature) + "}", "huawei", new HkCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        check(activity);
                    }

                    // A loginToken failure takes no action in this callback, so check is not run.
                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                //获取玩家信息失败，显示错误信息
                e.printStackTrace();
                // Failing to fetch the player reports the same -1 as a failed sign-in.
                GameCore.loginCallBack.onFailure(-1, "登录失败");
            }
        });
    }


    @Override
    public void payResult(Context context, PayParams payParam, String res, HkCallBack hkCallBack) {
        // Confirms the IAP environment first. Only when it is ready is out_trade_no read from res,
        // which must have the shape {"result":{"out_trade_no":...}}. That value and payParam's
        // money are then packed into the developer payload that onActivityResult and check later
        // read back.
        Iap.getIapClient((Activity) context).isEnvReady().addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                try {
                    // A res that is not JSON, or lacks result or out_trade_no, throws
                    // JSONException here, which is printed, and payHuawei is not called.
                    JSONObject jsonObject = new JSONObject(res);
                    JSONObject orderResult = jsonObject.getJSONObject("result");
                    String outTradeNo = orderResult.getString("out_trade_no");
                    JSONObject params = new JSONObject();
                    params.put("out_trade_no", outTradeNo);
                    params.put("money", payParam.getMoney());
                    payHuawei((Activity) context, payParam, params.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {
                // Only the not-logged-in status that has a resolution is handled, by starting that
                // resolution under request code 6666 so its result reaches onActivityResult; other
                // failures end here.
                if (e instanceof IapApiException) {
                    Status status = ((IapApiException) e).getStatus();
                    if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult((Activity) context, 6666);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    }
                }
            }
        });


    }

    /**
     * Queries Huawei for the single consumable product (price type 0) whose id comes from
     * payParam.
     */
    private void showhuaweiProduct(Activity activity, PayParams payParam) {
        List<String> productIdList = new ArrayList<String>();
        productIdList.add(payParam.getProductID());
        ProductInfoReq req = new ProductInfoReq();
        //priceType: 0：消耗型商品 1：非消耗型商品 2：订阅型商品
        req.setPriceType(0);
        req.setProductIds(productIdList);
        Iap.getIapClient(activity).obtainProductInfo(req).addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                List<ProductInfo> productList = result.getProductInfoList();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException returnedObject = (IapApiException) e;
                    int status1 = returnedObject.getStatusCode();
                }
            }
        });
    }

    /**
     * Creates a purchase intent for a consumable product carrying the given payload, then opens
     * the payment screen when the returned status has a resolution; its result returns to
     * onActivityResult under huawei_pay_code.
     */
    private void payHuawei(final Activity activity, PayParams payParam, String payload) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(payParam.getProductID());
        req.setPriceType(0);
        req.setDeveloperPayload(payload); //自定义的扩展参数
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // 拉起支付页面
                Status status = result.getStatus();
                if (status.hasResolution()) {
                    try {
                        // 拉起支付页面
                        status.startResolutionForResult(activity, huawei_pay_code);//开启支付请求
                    } catch (IntentSender.SendIntentException exp) {
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // Purchase-intent failures are printed, and logged with their status and return
                // code when they are IapApiException.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    Logger.i("==========huawei====" + status + "=======returnCode=" + returnCode);
                }
            }
        });
    }

    /**
     * Delivered: the purchase is consumed now, so check() does not deliver it again.
     */
    @Override
    protected void delivered(Context context, String purchaseData) {
        // The cast requires context to be an Activity.
        payconfirmation((Activity) context, purchaseData);
    }

    // 完成发货
    public void payconfirmation(Activity activity, String mPurchaseData) {

        // Builds a consume request from the purchase token inside the purchase JSON; if that JSON
        // cannot be parsed, the token keeps its initial value and the request is still sent.
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        String purchaseToken = "";
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(mPurchaseData);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {
        }
        req.setPurchaseToken(purchaseToken);
        // Consumption is asynchronous, and its outcome is not passed back to the caller.
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);

        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }


    /**
     * Queries every owned consumable purchase (price type 0). For each one it reads out_trade_no
     * and money from the developer payload and passes them to pay with the raw data and purchase
     * token. This is how purchases not yet consumed by delivered are picked up again after a
     * failed payment result or a fresh login.
     */
    private void check(Activity activity) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(0);  //0：消耗型商品 1：非消耗型商品 2：订阅型商品
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(req); //IapClient 调用 obtainOwnedPurchases 方法接口查询用户的所有消耗型商品的购买信息
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    List<String> inAppSignature = result.getInAppSignature();
                    // The data and signature lists are read at the same index i, so they must be
                    // the same length and in matching order; the catch sits inside the loop, so a
                    // bad payload skips only that entry.
                    for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                        String inAppPurchaseData = inAppPurchaseDataList.get(i);
                        String inAppPurchaseDataSignature = inAppSignature.get(i);
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int state = inAppPurchaseDataBean.getPurchaseState();
                            String developerPayload = inAppPurchaseDataBean.getDeveloperPayload();
                            JSONObject jsonObject = new JSONObject(developerPayload);
                            String out_trade_no = jsonObject.getString("out_trade_no");
                            String money = jsonObject.getString("money");
                            pay(activity, inAppPurchaseData, inAppPurchaseDataBean.getPurchaseToken(), money, out_trade_no);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

}
