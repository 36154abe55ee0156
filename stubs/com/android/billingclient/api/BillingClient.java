// Stand-in for Google Play Billing (com.android.billingclient): an unpaid store answering from stubs/store-catalogue.json.
// It connects OK, answers SKU details from the catalogue (or addProduct), and a purchase flow reports USER_CANCELED unless a
// test queued a purchase. Listeners are called on the main looper, after the call returns.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static List<String> catalogue;
    private static final Deque<Purchase> queued = new ArrayDeque<>();
    /** Delivered and not yet consumed. */
    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests: the next purchase flow delivers this purchase, with the flow's product and obfuscated ids added to its JSON. */
    public static void queuePurchase(Purchase purchase) {
        queued.add(purchase);
    }

    /** For tests: adds one product (SKU details JSON, as in the catalogue file) to the catalogue. */
    public static void addProduct(String skuDetailsJson) {
        catalogue().add(skuDetailsJson);
    }

    private static List<String> catalogue() {
        if (catalogue == null) {
            catalogue = new ArrayList<>();
            try {
                JSONArray list = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs", "store-catalogue.json")), "UTF-8"));
                for (int i = 0; i < list.length(); i++) {
                    catalogue.add(list.getJSONObject(i).toString());
                }
            } catch (Exception e) {
                Log.w("BillingClient", "no catalogue read: " + e);
            }
        }
        return catalogue;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup always succeeds and onBillingServiceDisconnected is never called, unlike a real
     * service connection.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (String json : catalogue()) {
            try {
                SkuDetails details = new SkuDetails(json);
                if (params.skus.contains(details.getSku())) {
                    found.add(details);
                }
            } catch (Exception e) {
                Log.w("BillingClient", "bad catalogue entry: " + json);
            }
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    /**
     * skuType is ignored: every owned, unconsumed purchase is listed, whatever type is asked for.
     */
    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener purchasesListener) {
        final List<Purchase> list = new ArrayList<>(owned);
        main.post(() -> purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final String token = params.purchaseToken;
        final boolean consumed = owned.removeIf(p -> Objects.equals(p.getPurchaseToken(), token));
        main.post(() -> consumeListener.onConsumeResponse(
                new BillingResult(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), token));
    }

    /**
     * No purchase screen is shown and the activity goes unused; the result is always OK, and a
     * queued purchase is counted as owned before the listener hears of it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase next = queued.poll();
        final Purchase bought;
        try {
            bought = next == null ? null : next.boughtWith(params);
        } catch (Exception e) {
            throw new IllegalStateException("queued purchase: " + e);
        }
        if (bought != null) {
            owned.add(bought);
        }
        main.post(() -> {
            if (bought == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(bought));
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener set or enablePendingPurchases not called, both of which the
         * real builder rejects.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
