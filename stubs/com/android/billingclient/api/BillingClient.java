// Stand-in for Google Play Billing's BillingClient.
// It connects, lists every product it is asked for from its catalogue (one price for all, see Price),
// and keeps the purchases made on this device for the history queries. A purchase flow answers
// unpaid (USER_CANCELED, no purchase) unless a test's own call to setPaid(true) has switched it to paid.
// Answers come on the main looper; what it is sent is logged under the tag "Billing".
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    private static final String TAG = "Billing";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int FEATURE_NOT_SUPPORTED = -2;

    private static boolean paid;
    private static boolean featuresSupported = true;
    private static final List<JSONObject> purchases = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** A test's switch: purchase flows end paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** A test's switch: the device's Play Store supports the newer features, or none. */
    public static void setFeaturesSupported(boolean supported) {
        featuresSupported = supported;
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    /**
     * The context is ignored and build() accepts a missing listener, whereas Play Billing requires
     * both.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Reports OK on every call with no store to reach, whereas the library can answer with an
     * error or disconnect later.
     */
    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        Log.i(TAG, "connected");
        main.post(() -> listener.onBillingSetupFinished(result(OK, "")));
    }

    public void endConnection() {
        connected = false;
    }

    public boolean isReady() {
        return connected;
    }

    /**
     * One switch answers every feature name alike, whereas the library checks each feature on the
     * device.
     */
    public BillingResult isFeatureSupported(String feature) {
        return featuresSupported ? result(OK, "") : result(FEATURE_NOT_SUPPORTED, "not supported: " + feature);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.id, product.type, Price.DEFAULT));
        }
        Log.i(TAG, "listed " + details);
        main.post(() -> listener.onProductDetailsResponse(result(OK, ""), details));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.type, Price.DEFAULT));
        }
        Log.i(TAG, "listed " + details);
        main.post(() -> listener.onSkuDetailsResponse(result(OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "purchase sheet " + params.productId + (paid ? ": paid" : ": closed unpaid"));
        if (!paid) {
            main.post(() -> purchasesListener.onPurchasesUpdated(result(USER_CANCELED, "unpaid"), null));
            return result(OK, "");
        }
        try {
            JSONObject purchase = new JSONObject()
                    .put("orderId", "GPA." + (1000 + purchases.size()))
                    .put("productId", params.productId)
                    .put("purchaseToken", "token-" + params.productId + "-" + purchases.size())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("acknowledged", false)
                    .put("obfuscatedAccountId", params.accountId)
                    .put("obfuscatedProfileId", params.profileId);
            purchases.add(purchase);
            List<Purchase> bought = new ArrayList<>();
            bought.add(new Purchase(purchase.toString(), "signature"));
            main.post(() -> purchasesListener.onPurchasesUpdated(result(OK, ""), bought));
        } catch (JSONException e) {
            return result(-1, e.toString());
        }
        return result(OK, "");
    }

    private JSONObject purchase(String token) {
        for (JSONObject purchase : purchases) {
            if (purchase.optString("purchaseToken").equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        JSONObject purchase = purchase(params.purchaseToken);
        Log.i(TAG, "acknowledge " + params.purchaseToken);
        try {
            if (purchase != null) {
                purchase.put("acknowledged", true);
            }
        } catch (JSONException ignored) {
        }
        main.post(() -> listener.onAcknowledgePurchaseResponse(result(purchase != null ? OK : 8, "")));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        JSONObject purchase = purchase(params.purchaseToken);
        Log.i(TAG, "consume " + params.purchaseToken);
        main.post(() -> listener.onConsumeResponse(result(purchase != null ? OK : 8, ""), params.purchaseToken));
    }

    /**
     * The type is ignored and every purchase made through any client is returned, whereas the
     * library returns the most recent purchase of each product of the given type.
     */
    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (JSONObject purchase : purchases) {
            records.add(new PurchaseHistoryRecord(purchase.toString(), "signature"));
        }
        Log.i(TAG, "history " + records.size());
        main.post(() -> listener.onPurchaseHistoryResponse(result(OK, ""), records));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        queryPurchaseHistoryAsync(params.type, listener);
    }
}
