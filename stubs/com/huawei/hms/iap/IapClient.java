// Stand-in for Huawei IAP (com.huawei.hms.iap.IapClient): an unpaid store answering from stubs/store-catalogue.json.
// The environment is ready; the pay intent answers cancelled (60000) unless a test queued a purchase. The answer travels in the
// pay intent's extras, which the activity result hands back. Delivered purchases stay owned until consumed.
package com.huawei.hms.iap;

import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IapClient {
    private static final Deque<String[]> queued = new ArrayDeque<>();
    /** Delivered and not yet consumed: {purchase data, signature, purchase token}. */
    private static final List<String[]> owned = new ArrayList<>();

    IapClient() {
    }

    /** For tests: the next pay intent delivers this purchase, with the order's productId and developerPayload added to its JSON. */
    public static void queuePurchase(String inAppPurchaseData, String signature) {
        queued.add(new String[]{inAppPurchaseData, signature});
    }

    /**
     * Always ready here, unlike Huawei IAP, which fails this task with 60050 when no HUAWEI ID is
     * signed in.
     */
    public Task<IsEnvReadyResult> isEnvReady() {
        return new Task<>(new IsEnvReadyResult(), null);
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> found = new ArrayList<>();
        try {
            // Products come from a local file, not from the store's server; an unreadable or
            // missing catalogue gives an empty but successful result.
            JSONArray catalogue = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs", "store-catalogue.json")), "UTF-8"));
            for (int i = 0; i < catalogue.length(); i++) {
                if (req.getProductIds().contains(catalogue.getJSONObject(i).optString("productId"))) {
                    found.add(new ProductInfo(catalogue.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            Log.w("IapClient", "no catalogue read: " + e);
        }
        return new Task<>(new ProductInfoResult(found), null);
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent answer = new Intent("standin.huawei.PAY");
        String[] next = queued.poll();
        if (next == null) {
            answer.putExtra("returnCode", 60000);
        } else {
            try {
                JSONObject data = new JSONObject(next[0]);
                if (!data.has("productId")) {
                    data.put("productId", req.getProductId());
                }
                if (!data.has("developerPayload")) {
                    data.put("developerPayload", req.getDeveloperPayload());
                }
                owned.add(new String[]{data.toString(), next[1], new InAppPurchaseData(data.toString()).getPurchaseToken()});
                answer.putExtra("returnCode", 0)
                        .putExtra("inAppPurchaseData", data.toString())
                        .putExtra("inAppDataSignature", next[1]);
            } catch (JSONException e) {
                return new Task<>(null, e);
            }
        }
        return new Task<>(new PurchaseIntentResult(new Status(0, answer)), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", 60000),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        owned.removeIf(p -> Objects.equals(p[2], req.getPurchaseToken()));
        return new Task<>(new ConsumeOwnedPurchaseResult(), null);
    }

    /**
     * Returns every delivered, unconsumed purchase whatever the request asks, where Huawei IAP
     * filters by the request's price type.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (String[] p : owned) {
            data.add(p[0]);
            signatures.add(p[1]);
        }
        return new Task<>(new OwnedPurchasesResult(data, signatures), null);
    }
}
