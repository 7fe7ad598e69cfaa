/*
 * Wraps a Play Billing client to cache product details, start purchase flows and finish purchases.
 * The constructor connects at once, and queries and token consumes go through runWhenConnected,
 * which reconnects after the disconnect callback has cleared the connected flag. A purchase starts
 * in launchBillingFlow, which needs the SKU's details already cached by querySkuDetails and stores
 * the pending SKU, price and payload. Results arrive in onPurchasesUpdated, which hands each
 * successful purchase to handlePurchase to be acknowledged or consumed. Listener callbacks and
 * BillingSdk events report each stage, and the pending SKU and price are cleared when a flow fails
 * or a purchase completes.
 */
package com.miterix.fyber.common.store;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import decoder.StringDecoder;

public class BillingStore implements BillingApi {

    /**
     * Sentinel held in lastResponseCode until the first setup callback reports a real code.
     */
    public static final int NO_RESPONSE_CODE = -1;
    /**
     * Product details cached by SKU from querySkuDetails; every read and write of it takes the
     * map's own monitor.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Purchases whose acknowledge or consume succeeded; processPurchases empties it before
     * replaying a batch.
     */
    private final Set<Purchase> handledPurchases = new HashSet<>();
    protected BillingCallbacks listener;
    /**
     * Pending SKU, price string and payload of the flow in progress: set by launchBillingFlow,
     * read when results arrive, and partly reset by clearPending.
     */
    private String pendingSku = null;
    private String pendingPrice = null;
    private String pendingPayload = null;
    private static String LOG_TAG = "";
    /**
     * True between a successful setup callback and a disconnect callback; runWhenConnected reads
     * it to decide whether to reconnect first.
     */
    private boolean connected;
    /**
     * Purchase tokens already passed to consumePurchase; created on first use and never emptied.
     */
    private Set<String> pendingSkus;

    private com.android.billingclient.api.BillingClient billingClient;
    /**
     * Response code of the most recent setup attempt, whether it succeeded or not.
     */
    private int lastResponseCode = NO_RESPONSE_CODE;

    /**
     * SKUs registered by querySkuDetails, split by the type they were queried with; isSubscription
     * and isPurchased use inAppSkus when a SKU has no cached details.
     */
    private Set<String> subscriptionSkus = new ArraySet<>();
    private Set<String> inAppSkus = new ArraySet<>();

    static {
        // LOG_TAG is filled once, when the class loads, from the decoder.
        byte[] buffer = new byte[0];
        LOG_TAG = StringDecoder.decode(buffer, "");
    }

    /**
     * Starts connecting immediately; onServiceReady is called only after a setup with code 0, and
     * never if setup fails.
     */
    public BillingStore(com.android.billingclient.api.BillingClient billingClient, BillingCallbacks listener) {
        this.billingClient = billingClient;
        this.listener = listener;

        startConnection(new Runnable() {
            @Override
            public void run() {
                // Read through the outer instance when setup finishes, so a listener replaced in
                // the meantime is the one notified.
                BillingCallbacks callbacks = BillingStore.this.listener;
                if (callbacks != null) {
                    callbacks.onServiceReady();
                }
                StringDecoder.decode(new byte[0], "");
                StringDecoder.decode(new byte[0], "");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult,
                                   @Nullable List<Purchase> purchases) {

        final int code = billingResult.getResponseCode();

        // The intent response goes out for every result, success or failure, before any purchase
        // is handled, and carries the payload of the pending flow.
        listener.onPurchaseIntent(BillingSdk.buildPurchaseResponse(code, billingResult.getDebugMessage(), pendingPayload));

        // Code 0 with a null list is treated like a failure and goes to the else branch.
        if (code == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            final String message = BillingSdk.describeResult(code, billingResult.getDebugMessage());
            DebugLog.logInfo(LOG_TAG, message);
            // A failure is tracked as an event only while a flow is pending; with no pending SKU
            // it is just logged.
            if (!TextUtils.isEmpty(pendingSku)) {
                long priceValue = -1;
                try {
                    // Price string stored by launchBillingFlow; null or non-numeric text leaves
                    // -1, e.g. "199" gives 199 but "1.99" gives -1.
                    priceValue = Long.parseLong(pendingPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Price micros become units, e.g. 1990000 / 1e6 = 1.99. The pending fields are not
                // cleared on this path, so a later result for the same flow still sees them.
                BillingSdk.trackEvent(StoreConstants.EVENT_PURCHASE_FAILED, message, pendingSku, BillingSdk.isSubscriptionSku(pendingSku) ? StringDecoder.decode(new byte[0], "") : StringDecoder.decode(new byte[0], ""), priceValue, null, BillingSdk.getPriceMicros(pendingSku) / 1e6, BillingSdk.getCurrencyCode(pendingSku));
                return;
            }
        }
    }

    /**
     * Runs the task at once when connected, otherwise starts a new connection and runs it from the
     * setup callback; if that setup does not return code 0 the task is dropped.
     */
    private void runWhenConnected(final Runnable execute) {
        if (connected) {
            execute.run();
        } else {
            // Not connected yet: connect first, then run.
            startConnection(execute);
        }
    }

    @Override
    public void queryPurchases(final String skuType) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // For a type matching this decoded string, nothing is queried unless
                // isSubscriptionSupported reports the feature as supported.
                if (skuType.equals(StringDecoder.decode(new byte[0], "")) && !isSubscriptionSupported()) {
                    return;
                }
                // Reads the purchase history; each record's JSON and signature are rebuilt into a
                // Purchase so the list can pass through processPurchases like live results.
                billingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(com.android.billingclient.api.BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                        try {
                            // On a non-zero code the records are not processed and no listener is
                            // called.
                            if (billingResult.getResponseCode() == 0) {
                                List<Purchase> purchases = new ArrayList<>();

                                for (PurchaseHistoryRecord record : list) {
                                    purchases.add(new Purchase(record.getOriginalJson(), record.getSignature()));
                                }

                                DebugLog.logInfo(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], "") + billingResult + StringDecoder.decode(new byte[0], "") + purchases);
                                processPurchases(purchases);
                            } else {
                                StringDecoder.decode(new byte[0], "");
                                String.format(StringDecoder.decode(new byte[0], ""), billingResult.getResponseCode(), billingResult.getDebugMessage());
                            }
                        } catch (Exception e) {
                            // Any exception while rebuilding or processing the records is printed
                            // and swallowed here.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Connects the client; connected is set before onSuccess runs, so work it starts through
     * runWhenConnected runs directly instead of reconnecting again.
     */
    public void startConnection(final Runnable onSuccess) {
        billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {

                final int responseCode = billingResult.getResponseCode();
                StringDecoder.decode(new byte[0], "");
                String setupMessage = StringDecoder.decode(new byte[0], "") + responseCode;

                if (responseCode == 0) {
                    BillingStore.this.connected = true;
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                }
                // Recorded for every setup result, after onSuccess has already run.
                lastResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next runWhenConnected call start a fresh connection.
                BillingStore.this.connected = false;
            }
        });
    }

    /**
     * Closes the client only when it is ready and then nulls the field, so processPurchases
     * afterwards just logs and returns.
     */
    public void endConnection() {
        DebugLog.logInfo(LOG_TAG, StringDecoder.decode(new byte[0], ""));
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    @Override
    public void processPurchases(List<Purchase> purchases) {
        // Replays the list only on a ready client; otherwise it is logged and dropped.
        if (billingClient != null && billingClient.isReady()) {
            DebugLog.logInfo(LOG_TAG, StringDecoder.decode(new byte[0], ""));
            // Emptied before the replay, so afterwards it holds only purchases from this batch
            // whose acknowledge or consume succeeded.
            handledPurchases.clear();

            // Feeds the list through onPurchasesUpdated as a successful result, so the listener
            // also gets an intent response and each purchased item is acknowledged or consumed.
            onPurchasesUpdated(com.android.billingclient.api.BillingResult.newBuilder().setResponseCode(0).build(), purchases);
        } else {
            DebugLog.logInfo(LOG_TAG, StringDecoder.decode(new byte[0], ""));
        }
    }

    @Override
    public void querySkuDetails(String skuType, final List<String> skus, final SkuDetailsResponseListener callback) {
        // SKUs are registered by type before the query runs, even if the connection later fails; a
        // type equal to the decoded string goes to subscriptionSkus, any other to inAppSkus.
        if (TextUtils.equals(StringDecoder.decode(new byte[0], ""), skuType)) {
            subscriptionSkus.addAll(skus);
        } else {
            inAppSkus.addAll(skus);
        }

        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder newSkuParams = SkuDetailsParams.newBuilder();
                newSkuParams.setSkusList(skus)
                        .setType(skuType);

                billingClient.querySkuDetailsAsync(newSkuParams.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(com.android.billingclient.api.BillingResult biillingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Details are cached only on code 0 with a non-null list; a SKU already
                        // cached is replaced by the newer details.
                        if (biillingResult.getResponseCode() == 0 && skuDetailsList != null) {
                            // Map Sku Details

                            synchronized (skuDetailsMap) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    DebugLog.logInfo(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], "") + skuDetails);
                                    skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                                }
                            }

                        }
                        // The caller's callback runs for every response, failures included, with
                        // the list as received, which may be null.
                        callback.onSkuDetailsResponse(biillingResult, skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * Returns the cached details, or null when no query has returned this SKU.
     */
    public SkuDetails getSkuDetails(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                return skuDetailsMap.get(sku);
            } else {
                return null;
            }
        }
    }

    /**
     * Formatted price from the cached details; an empty string when the SKU is not cached.
     */
    @Override
    public String getPrice(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) {
                    return details.getPrice();
                }
            }
            return "";
        }
    }

    /**
     * Price in micros from the cached details, e.g. 1990000 for 1.99; 0 when the SKU is not
     * cached.
     */
    @Override
    public long getPriceAmountMicros(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) {
                    return details.getPriceAmountMicros();
                }
            }
            return 0L;
        }
    }

    @Override
    public String getTitle(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) {
                    return details.getOriginalPrice();
                }
            }
            return "";
        }
    }

    @Override
    public String getDescription(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) {
                    return details.getPriceCurrencyCode();
                }
            }
            return "";
        }
    }

    /**
     * @return true if the billing client reports the feature as supported, false otherwise
     */
    public boolean isSubscriptionSupported() {
        // Asks the client synchronously about a decoded feature name; a non-zero code is logged
        // with its value.
        com.android.billingclient.api.BillingResult responseCode = billingClient.isFeatureSupported(StringDecoder.decode(new byte[0], ""));
        if (responseCode.getResponseCode() != 0) {
            DebugLog.logInfo(LOG_TAG, StringDecoder.decode(new byte[0], "") + responseCode.getResponseCode());
        }
        return responseCode.getResponseCode() == 0;
    }

    /**
     * Builds and starts the purchase screen for fetched details, reporting the outcome through
     * reportPurchaseEvent under pendingSku rather than a SKU read from the details.
     */
    public boolean launchFlow(Activity activity, SkuDetails skuDetails, String acctId, String developerPayload) {

        long priceValue = -1;
        try {
            // The fourth argument is parsed as the price for reporting; launchBillingFlow passes
            // the product price here, and non-numeric text gives -1.
            priceValue = Long.parseLong(developerPayload);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // set to false by default
        boolean isLaunched = false;

        // Missing details count as a failed launch, which also clears the pending fields.
        if (skuDetails == null) {
            reportPurchaseEvent(pendingSku, priceValue, isLaunched, BillingSdk.describeError(StringDecoder.decode(new byte[0], "")));
            return isLaunched;
        }

        // A client that is not ready returns false without reporting, so the pending fields stay
        // set.
        if (!billingClient.isReady()) {
            StringDecoder.decode(new byte[0], "");
            return isLaunched;
        }

        String flowInfo = StringDecoder.decode(new byte[0], "") + acctId + StringDecoder.decode(new byte[0], "") + developerPayload;

        com.android.billingclient.api.BillingFlowParams billingFlowParams = null;
        // Account and profile ids are attached only when both strings are non-empty; otherwise the
        // flow carries the details alone.
        if (TextUtils.isEmpty(acctId) || TextUtils.isEmpty(developerPayload)) {
            billingFlowParams = com.android.billingclient.api.BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails).build();
        } else {
            billingFlowParams = com.android.billingclient.api.BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .setObfuscatedAccountId(acctId)
                    .setObfuscatedProfileId(developerPayload)
                    .build();
        }

        com.android.billingclient.api.BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);
        // Only code 0 counts as launched; the purchase itself arrives later through
        // onPurchasesUpdated.
        if (responseCode.getResponseCode() == 0) {
            isLaunched = true;
        }

        reportPurchaseEvent(pendingSku, priceValue, isLaunched, BillingSdk.describeResult(responseCode.getResponseCode(), responseCode.getDebugMessage()));
        return isLaunched;
    }

    /**
     * Tracks the request, then launches only if querySkuDetails has cached the product's details.
     * The map's lock is held across launchFlow, so cache readers wait until the launch call
     * returns.
     */
    @Override
    public boolean launchBillingFlow(Activity activity, String productId, String developerId,
                                     String productPrice, String developerPayload) {

        long priceValue = -1;
        try {
            // E.g. "499" gives 499, while null or "4.99" leaves -1, which is the value tracked.
            priceValue = Long.parseLong(productPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BillingSdk.trackEvent(StoreConstants.EVENT_PURCHASE_REQUESTED, null, productId, BillingSdk.isSubscriptionSku(productId) ? StringDecoder.decode(new byte[0], "") : StringDecoder.decode(new byte[0], ""), priceValue, null, BillingSdk.getPriceMicros(productId) / 1e6, BillingSdk.getCurrencyCode(productId));

        synchronized (skuDetailsMap) {
            // An uncached SKU is reported as a failed launch; pendingSku is not set yet, so
            // reportPurchaseEvent clears any earlier pending values.
            if (!skuDetailsMap.containsKey(productId)) {
                reportPurchaseEvent(productId, priceValue, false, BillingSdk.describeError(StringDecoder.decode(new byte[0], "")));
                return false;
            }

            // Stored before launching so onPurchasesUpdated and handlePurchase can tie the result
            // to this flow.
            pendingSku = productId;
            pendingPrice = productPrice;
            pendingPayload = developerPayload;

            return launchFlow(activity, skuDetailsMap.get(productId), developerId, productPrice);
        }
    }

    /**
     * Tracks a launch outcome. Success drops the details text and keeps the pending fields for the
     * coming result; failure clears them. Exceptions from tracking are printed and swallowed.
     */
    private void reportPurchaseEvent(String sku, long priceValue, boolean success, String details) {
        try {
            final String eventName;
            if (success) {
                eventName = StoreConstants.EVENT_FLOW_LAUNCHED;
                details = null;
            } else {
                eventName = StoreConstants.EVENT_FLOW_FAILED;
            }
            BillingSdk.trackEvent(eventName, details, sku, BillingSdk.isSubscriptionSku(sku) ? StringDecoder.decode(new byte[0], "") : StringDecoder.decode(new byte[0], ""), priceValue, null, BillingSdk.getPriceMicros(sku) / 1e6, BillingSdk.getCurrencyCode(sku));

            if (!success) {
                clearPending();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryPurchaseHistory(String skuType, List<String> skus, ProductDetailsResponseListener listener) {
        // Not implemented
    }

    /**
     * Finishes one purchase; items not in the PURCHASED state return early and are left untouched.
     * isSubscription chooses acknowledge or consume, and on code 0 each path records the purchase
     * in handledPurchases, tells the listener and clears the pending fields; on any other code
     * nothing is reported.
     */
    private void handlePurchase(final Purchase purchase) {

        PurchaseInfo.Builder purchaseInfoBuilder = new PurchaseInfo.Builder();
        purchaseInfoBuilder.storeKey = StoreHandlers.storeKey;
        if (purchase.getSkus() != null && !purchase.getSkus().isEmpty()) {
            purchaseInfoBuilder.sku = purchase.getSkus().get(0);
        }

        DebugLog.logInfo(LOG_TAG, String.format(StringDecoder.decode(new byte[0], "")
                , purchase.isAcknowledged(), purchase.getPurchaseState(), purchase.getOriginalJson()));

        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        if (isSubscription(purchase)) {
            com.android.billingclient.api.AcknowledgePurchaseParams acknowledgePurchaseParams =
                    com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            // Acknowledging keeps the item owned, whereas the else branch consumes it, which lets
            // the same product be bought again.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    new com.android.billingclient.api.AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {
                            if (billingResult.getResponseCode() == 0) {
                                handledPurchases.add(purchase);
                                // On this path onPurchaseResult comes before
                                // onPurchaseAcknowledged; the consume path uses the opposite
                                // order.
                                if (listener != null) {
                                    listener.onPurchaseResult(billingResult, purchase, StringDecoder.decode(new byte[0], ""));
                                    listener.onPurchaseAcknowledged(purchase);
                                }
                                DebugLog.logDebug(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], "") + purchase.getOriginalJson());

                                // Pending fields are cleared only when the purchase names a
                                // non-empty first SKU.
                                if (!TextUtils.isEmpty(getFirstSku(purchase))) {
                                    clearPending();
                                }

                            }
                        }
                    });
        } else {
            com.android.billingclient.api.ConsumeParams consumeParams =
                    com.android.billingclient.api.ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            billingClient.consumeAsync(consumeParams, new com.android.billingclient.api.ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult, String outToken) {
                    if (billingResult.getResponseCode() == 0) {
                        handledPurchases.add(purchase);
                        if (listener != null) {
                            listener.onPurchaseAcknowledged(purchase);
                            listener.onPurchaseResult(billingResult, purchase, StringDecoder.decode(new byte[0], ""));
                        }
                        DebugLog.logDebug(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], "") + purchase.getOriginalJson());

                        if (!TextUtils.isEmpty(getFirstSku(purchase))) {

                            // The consumed event takes its price from pendingPrice, so a purchase
                            // replayed with no flow pending is tracked with -1.
                            long priceValue = -1;
                            try {
                                priceValue = Long.parseLong(pendingPrice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Only consumed purchases send their order id, together with the first
                            // SKU and BillingSdk's price micros converted to units.
                            BillingSdk.trackEvent(StoreConstants.EVENT_PURCHASE_CONSUMED, null, getFirstSku(purchase), StringDecoder.decode(new byte[0], ""), priceValue, purchase.getOrderId(), BillingSdk.getPriceMicros(getFirstSku(purchase)) / 1e6, BillingSdk.getCurrencyCode(getFirstSku(purchase)));

                            clearPending();
                        }

                    }
                }
            });
        }
        // Logged right after the acknowledge or consume call is issued, before its callback has
        // run.
        DebugLog.logInfo(LOG_TAG, StringDecoder.decode(new byte[0], "") + purchase + StringDecoder.decode(new byte[0], "") + purchase.getSignature() + purchase.isAutoRenewing());
    }

    /**
     * Judges by the first SKU only: cached details decide by their type string, otherwise the
     * SKU-set and prefix check below decides. A purchase with no SKUs returns false.
     */
    @Override
    public boolean isSubscription(Purchase purchase) {
        synchronized (skuDetailsMap) {
            ArrayList<String> skus = purchase.getSkus();
            if (skus.isEmpty()) {
                return false;
            }

            String purchaseSKu = skus.get(0);

            if (skuDetailsMap.containsKey(purchaseSKu)) {
                final boolean result = (TextUtils.equals(skuDetailsMap.get(purchaseSKu).getType(), StringDecoder.decode(new byte[0], "")));
                return result;
            }

            return inAppSkus.contains(purchaseSKu) || purchaseSKu.startsWith(StringDecoder.decode(new byte[0], ""));
        }
    }

    /**
     * Decides from the SKU alone, using the same cached-type check and fallback as isSubscription.
     */
    @Override
    public boolean isPurchased(String purchaseSKu) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(purchaseSKu)) {
                final boolean result = (TextUtils.equals(skuDetailsMap.get(purchaseSKu).getType(), StringDecoder.decode(new byte[0], "")));
                return result;
            }

            final boolean result = inAppSkus.contains(purchaseSKu) || purchaseSKu.startsWith(StringDecoder.decode(new byte[0], ""));
            return result;
        }
    }

    /**
     * Returns null for a null purchase, an empty SKU list or an empty first SKU, so callers need
     * only one TextUtils.isEmpty test.
     */
    private String getFirstSku(Purchase purchase) {

        if (purchase == null) {
            return null;
        }

        ArrayList<String> purchaseSkus = purchase.getSkus();
        if (purchaseSkus.isEmpty()) {
            return null;
        }

        final String sku = purchaseSkus.get(0);

        if (TextUtils.isEmpty(sku)) {
            return null;
        }

        return sku;
    }

    /**
     * Resets only the SKU and price; pendingPayload keeps its value until the next
     * launchBillingFlow sets it.
     */
    private void clearPending() {
        pendingSku = null;
        pendingPrice = null;
    }

    /**
     * Returns NO_RESPONSE_CODE until the first setup result arrives.
     */
    public int getLastResponseCode() {
        return lastResponseCode;
    }

    /**
     * Consumes by token at most once per token for this object's lifetime: pendingSkus keeps every
     * token seen, so a repeat is logged and ignored even after the first consume finished or
     * failed. The result goes straight to onConsumeResult, without touching the pending fields or
     * handledPurchases.
     */
    public void consumePurchase(final String purchaseToken, final String developerPayload) {
        if (pendingSkus == null) {
            pendingSkus = new HashSet<>();
        } else {
            if (pendingSkus.contains(purchaseToken)) {
                DebugLog.logDebug(LOG_TAG, StringDecoder.decode(new byte[0], ""));
                return;
            }
        }
        pendingSkus.add(purchaseToken);

        final com.android.billingclient.api.ConsumeResponseListener consumePurchaseListener =
                new com.android.billingclient.api.ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult, String giventoken) {
                        listener.onConsumeResult(giventoken, billingResult.getResponseCode());
                    }
                };

        // If reconnection fails the consume never runs, yet the token stays recorded, so later
        // calls with it are still ignored.
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                com.android.billingclient.api.ConsumeParams.Builder consumeParams =
                        com.android.billingclient.api.ConsumeParams.newBuilder();
                consumeParams.setPurchaseToken(purchaseToken);

                billingClient.consumeAsync(consumeParams.build(), consumePurchaseListener);
            }
        });
    }
}
