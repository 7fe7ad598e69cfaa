/*
 * Wraps a Play Billing client: it keeps a connection open, caches product details by product id,
 * launches purchase flows, and finishes purchases by acknowledging subscriptions or consuming
 * other items. Work that needs the service goes through runWhenConnected, which runs it at once
 * when the client is ready or after connect reports a successful setup; a service disconnect
 * schedules up to three delayed reconnects. A launch stores the pending sku, amount and payload,
 * which onPurchasesUpdated and the consume callback later read for tracking events, and
 * clearPending drops the sku and amount. Details fetched by queryPurchaseHistory feed the launch,
 * the price getters and the type checks, all under a lock on skuDetailsMap.
 */
package com.miterix.fyber.common.store;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import codec.StringDecoder;

/**
 * Base billing functionality which handles connection to Google Play and keeps a connection alive or retries as needed.
 */
public class PurchaseStore implements BillingApi
{
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Tag passed to most DebugLog calls in this class.
     */
    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Receiver for service, purchase and consume callbacks; most call sites check it for null
     * before use.
     */
    protected BillingCallbacks listener;
    private com.android.billingclient.api.BillingClient billingClient;
    /**
     * Set true by a successful setup and false by a service disconnect in connect.
     */
    private boolean connected;
    /**
     * Together with retryDelayMs and retryCount this limits reconnects: each scheduled retry adds
     * one to retryCount, and only a successful setup resets it to 0.
     */
    private final int maxRetries = 3;
    private final long retryDelayMs = 5000;
    private int retryCount = 0;
    /**
     * Product details keyed by product id, filled by the queryPurchaseHistory callback; every read
     * and write in this class synchronizes on this map.
     */
    private final Map<String, ProductDetails> skuDetailsMap = new HashMap<>();

    /**
     * The pending fields are set by the public launchBillingFlow just before the flow starts;
     * clearPending resets the sku and amount but leaves the payload.
     */
    private String pendingSku = null;
    private String pendingAmount = null;
    private String pendingPayload = null;
    /**
     * Purchases whose acknowledge or consume call returned code 0; emptied at the start of each
     * processPurchases call.
     */
    private final Set<Purchase> handledPurchases = new HashSet<>();


    /**
     * Posted on the main handler by scheduleRetry; running it calls connect with the same
     * runnable, so a later successful setup still runs the original work and a further disconnect
     * can schedule another retry.
     */
    private class DelayedRetry implements Runnable
    {
        private Runnable runnable;

        public DelayedRetry(Runnable runnable)
        {
            this.runnable = runnable;
        }


        @Override
        public void run()
        {
            connect(runnable);
        }
    }

    /**
     * Purchase tokens that were already sent for consumption
     */
    private Set<String> queriedSkus;

    /**
     * Keep track of SKUs that were queried
     */
    private Set<String> subscriptionSkus = new ArraySet<>();
    /**
     * Keep track of SKUs that were queried
     */
    private Set<String> inAppSkus = new ArraySet<>();

    /**
     * Starts connecting at once; onServiceReady fires only after a successful setup and reads the
     * listener field at that moment, so a null listener just skips the call.
     */
    public PurchaseStore(com.android.billingclient.api.BillingClient billingClient, BillingCallbacks listener)
    {
        this.billingClient = null;
        this.billingClient = billingClient;
        this.listener = listener;
        connect(new Runnable()
        {
            @Override
            public void run()
            {
                BillingCallbacks listener = PurchaseStore.this.listener;
                if (listener != null)
                {
                    listener.onServiceReady();
                }
            }
        });
    }

    /**
     * Returns the first sku only if it is non-empty, and null for a null purchase, an empty list
     * or an empty first entry; for skus ["", "b"] the result is null because only index 0 is
     * checked.
     */
    private String getFirstSku(Purchase purchase)
    {
        if (purchase == null)
        {
            return null;
        }
        ArrayList<String> skus = purchase.getSkus();
        if (skus.isEmpty())
        {
            return null;
        }
        String sku = skus.get(0);
        if (!TextUtils.isEmpty(sku))
        {
            return sku;
        }
        return null;
    }

    /**
     * Posts a reconnect after 5000 ms while fewer than three retries are counted; after three
     * disconnects with no successful setup between them, a fourth disconnect schedules nothing.
     */
    private void scheduleRetry(Runnable runnable)
    {
        if (retryCount < maxRetries)
        {
            StoreHandlers.getMainHandler().postDelayed(new DelayedRetry(runnable), retryDelayMs);
            retryCount++;
        }
    }


    /**
     * Handle a new purchase that has been completed successfully.
     *
     * @param purchase new purchase
     */
    private void processPurchase(final Purchase purchase)
    {
        // The record entry gets the store key and, when the purchase lists any products, the first
        // product id.
        PurchaseRecord.Entry pb = new PurchaseRecord.Entry();

        pb.store = StoreHandlers.storeKey;
        if (!purchase.getProducts().isEmpty())
        {
            pb.productId = purchase.getProducts().get(0);
        }
        DebugLog.logInfo(logTag, String.format(StringDecoder.decode(new byte[]{}, ""), purchase.isAcknowledged(), purchase.getPurchaseState(), purchase.getOriginalJson()));
        // only purchases in the purchased state are handled
        if (purchase.getPurchaseState() != 1)
        {
            return;
        }
        // Subscriptions are acknowledged and everything else is consumed, which lets a one-time
        // product be bought again; the type comes from cached details or, failing that, from
        // inAppSkus or a sku prefix.
        if (isSubscription(purchase))
        {
            com.android.billingclient.api.AcknowledgePurchaseParams ack = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            billingClient.acknowledgePurchase(ack, new com.android.billingclient.api.AcknowledgePurchaseResponseListener()
            {
                @Override
                public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult)
                {
                    // Only code 0 counts; any other result leaves the purchase out of
                    // handledPurchases, sends no callback and keeps the pending data.
                    if (billingResult.getResponseCode() == 0)
                    {
                        handledPurchases.add(purchase);
                        if (listener != null)
                        {
                            // Here onPurchaseResult comes before onPurchaseAcknowledged; the
                            // consume branch calls them in the reverse order.
                            listener.onPurchaseResult(billingResult, purchase, StringDecoder.decode(new byte[]{}, ""));
                            listener.onPurchaseAcknowledged(purchase);
                        }
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.getOriginalJson());
                        String firstSku = getFirstSku(purchase);
                        if (!TextUtils.isEmpty(firstSku))
                        {
                            clearPending();
                        }
                    }
                }
            });
        }
        else
        {
            com.android.billingclient.api.ConsumeParams consume = com.android.billingclient.api.ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            billingClient.consumeAsync(consume, new com.android.billingclient.api.ConsumeResponseListener()
            {
                @Override
                public void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult, String purchaseToken)
                {
                    // On success the purchase is marked handled, the listener is told, and a
                    // consume event is tracked when the purchase has a first sku.
                    if (billingResult.getResponseCode() == 0)
                    {
                        handledPurchases.add(purchase);
                        if (listener != null)
                        {
                            listener.onPurchaseAcknowledged(purchase);
                            listener.onPurchaseResult(billingResult, purchase, StringDecoder.decode(new byte[]{}, ""));
                        }
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.getOriginalJson());
                        String firstSku = getFirstSku(purchase);
                        if (!TextUtils.isEmpty(firstSku))
                        {
                            // The share price stays -1 when pendingAmount is null or not a whole
                            // number: "250" gives 250, while "2.5" or null throws inside parseLong
                            // and leaves -1.
                            long sharePrice = -1;
                            try
                            {
                                sharePrice = Long.parseLong(pendingAmount);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            // Price micros are divided by one million to give currency units, so
                            // 1990000 micros becomes 1.99.
                            BillingSdk.trackPurchaseEvent(StoreConstants.EVENT_PURCHASE_CONSUME, null, getFirstSku(purchase), StringDecoder.decode(new byte[]{}, ""), sharePrice,
                                    purchase.getOrderId(), BillingSdk.getSkuPriceMicros(getFirstSku(purchase)) / 1000000d, BillingSdk.getSkuCurrency(getFirstSku(purchase)));

                            // Pending data is cleared only after a purchase with a first sku is
                            // consumed; a consume that fails keeps it.
                            clearPending();
                        }
                    }
                }
            });
        }
        // Logged right after the acknowledge or consume call is started, before its callback has
        // run.
        DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + purchase + StringDecoder.decode(new byte[]{}, "") + purchase.getSignature() + purchase.isAutoRenewing());

    }


    /**
     * Takes the details cached for sku and starts the Play purchase screen, reporting success or
     * failure through reportResult under pendingSku, which the public overload sets just before
     * calling. Returns true only when the launch result code is 0.
     */
    private boolean launchBillingFlow(Activity activity, String sku, ProductDetails skuDetail, String upgradeSku, String amount)
    {
        long sharePrice = -1;
        try
        {
            sharePrice = Long.parseLong(amount);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Missing details are reported as a failure, which also clears the pending sku and amount.
        if (skuDetail == null)
        {
            reportResult(pendingSku, sharePrice, false, BillingSdk.describeError(StringDecoder.decode(new byte[]{}, "")));
            return false;
        }
        // A client that is not ready returns false with no tracking event and leaves the pending
        // fields set.
        if (!billingClient.isReady())
        {
            return false;
        }

        List<com.android.billingclient.api.BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
        if (BillingSdk.isSubscriptionSku(sku))
        {
            List<ProductDetails.SubscriptionOfferDetails> offers = skuDetail.getSubscriptionOfferDetails();
            // Only the first offer's token is used; a subscription with no offers leaves params
            // empty and the launch returns false without a report.
            if (offers != null && offers.size() > 0)
            {
                params.add(com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetail).setOfferToken(skuDetail.getSubscriptionOfferDetails().get(0).getOfferToken()).build());
            }
        }
        else
        {
            params.add(com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetail).build());
        }
        if (params.isEmpty())
        {
            return false;
        }

        com.android.billingclient.api.BillingFlowParams flowParams;

        // upgradeSku and amount go into the account and profile ids only when both are non-empty;
        // otherwise the flow carries just the product.
        if (!TextUtils.isEmpty(upgradeSku) && !TextUtils.isEmpty(amount))
        {
            flowParams = com.android.billingclient.api.BillingFlowParams.newBuilder().setProductDetailsParamsList(params).setObfuscatedAccountId(upgradeSku).setObfuscatedProfileId(amount).build();
        }
        else
        {
            flowParams = com.android.billingclient.api.BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build();
        }

        final com.android.billingclient.api.BillingResult responseCode = billingClient.launchBillingFlow(activity, flowParams);
        boolean success = responseCode.getResponseCode() == 0;
        // Every launch attempt that reaches the client is tracked, as a success for code 0 and as
        // a failure with the described response otherwise.
        reportResult(pendingSku, sharePrice, success, BillingSdk.describeResponse(responseCode.getResponseCode(), responseCode.getDebugMessage()));
        return success;
    }

    /**
     * Our listener for billing client purchase events
     */
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, @Nullable List<Purchase> purchases)
    {
        // Receives purchase updates from the client and from processPurchases. Code 0 with a
        // non-null list sends each purchase through processPurchase; any other case is logged and,
        // if a launch left pendingSku set, tracked as an update event.
        int responseCode = billingResult.getResponseCode();
        // onPurchaseIntent runs for every update, including errors and cancellations, and carries
        // the pending payload from the last launch.
        this.listener.onPurchaseIntent(BillingSdk.describeResult(responseCode, billingResult.getDebugMessage(), pendingPayload));

        if (responseCode == 0 && purchases != null)
        {
            for (Purchase purchase : purchases)
            {
                processPurchase(purchase);
            }
        }
        else
        {
            String msg = BillingSdk.describeResponse(responseCode, billingResult.getDebugMessage());
            DebugLog.logInfo(logTag, msg);
            // The failure path tracks the pending sku but does not clear it.
            if (!TextUtils.isEmpty(pendingSku))
            {
                // sharePrice falls back to -1 when pendingAmount is missing or not numeric, as in
                // the consume callback.
                long sharePrice = -1;
                try
                {
                    sharePrice = Long.parseLong(pendingAmount);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                BillingSdk.trackPurchaseEvent(StoreConstants.EVENT_PURCHASE_UPDATE, msg, pendingSku, BillingSdk.isSubscriptionSku(pendingSku) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), sharePrice, null, BillingSdk.getSkuPriceMicros(pendingSku)
                        / 1000000d, BillingSdk.getSkuCurrency(pendingSku));
            }
        }
    }


    @Override
    public void querySkuDetails(String skuType, List<String> skuList, final SkuDetailsResponseListener callback)
    {
    }

    /**
     * Consumes a purchase token, at most once per run.
     */
    public void consumeSku(final String sku, final String purchaseToken)
    {
        // De-duplicates by the sku argument for the life of this object: the set is created on the
        // first call, and a later call with the same sku is logged and ignored, whatever token it
        // carries.
        if (queriedSkus == null)
        {
            queriedSkus = new HashSet<>();
        }
        else
        {
            if (queriedSkus.contains(sku))
            {
                DebugLog.logDebug(logTag, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
        }
        queriedSkus.add(sku);

        // Named listener, so it hides the field; the field is reached through PurchaseStore.this,
        // and every consume outcome is passed on with its token and response code.
        final com.android.billingclient.api.ConsumeResponseListener listener = new com.android.billingclient.api.ConsumeResponseListener()
        {
            @Override
            public void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult, String purchaseToken)
            {
                if (PurchaseStore.this.listener != null)
                {
                    PurchaseStore.this.listener.onConsumeResult(purchaseToken, billingResult.getResponseCode());
                }
            }
        };

        // Consumes right away when the client is ready, or after a successful setup otherwise.
        runWhenConnected(new Runnable()
        {
            @Override
            public void run()
            {
                com.android.billingclient.api.ConsumeParams.Builder b = com.android.billingclient.api.ConsumeParams.newBuilder();
                b.setPurchaseToken(sku);
                billingClient.consumeAsync(b.build(), listener);
            }
        });
    }


    /**
     * Interface call out to buy an item, possible replacing an old one
     */
    @Override
    public boolean launchBillingFlow(final Activity activity, final String sku, final String upgradeSku, final String amount, final String payload)
    {
        // Tracks a start event, then, under the details lock, either reports a failure for an
        // uncached sku or records the pending sku, amount and payload and launches. The lock is
        // held for the whole launch, so detail updates and price lookups wait until it returns.
        long sharePrice = -1;
        try
        {
            sharePrice = Long.parseLong(amount);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        BillingSdk.trackPurchaseEvent(StoreConstants.EVENT_PURCHASE_START, null, sku, BillingSdk.isSubscriptionSku(sku) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), sharePrice, null,
                BillingSdk.getSkuPriceMicros(sku)
                        / 1000000d, BillingSdk.getSkuCurrency(sku));

        synchronized (skuDetailsMap)
        {
            if (!skuDetailsMap.containsKey(sku))
            {
                // An uncached sku returns false before the pending fields are set; reportResult
                // still clears any pending sku and amount from an earlier launch.
                reportResult(sku, sharePrice, false, BillingSdk.describeError(StringDecoder.decode(new byte[]{}, "")));
                return false;
            }

            // These are set before the private launch because that method reports under pendingSku
            // and later callbacks read them.
            pendingSku = sku;
            pendingAmount = amount;
            pendingPayload = payload;

            return launchBillingFlow(activity, sku, skuDetailsMap.get(sku), upgradeSku, amount);
        }
    }


    /**
     * Interface call out to query the purchase history of a product type and process the found purchases
     */
    @Override
    public void queryPurchases(final String sku)
    {
        // Does nothing when the client is not ready, and does not try to connect; the sku argument
        // is used as the product type of the history query.
        if (!billingClient.isReady())
        {
        }
        else
        {
            Runnable execute = new Runnable()
            {
                @Override
                public void run()
                {
                    // For one fixed type value the query is skipped when the device does not
                    // support subscriptions.
                    if (StringDecoder.decode(new byte[]{}, "").equals(sku) && !isSubscriptionSupported())
                    {
                        return;
                    }
                    else
                    {
                        billingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(sku).build(), new PurchaseHistoryResponseListener()
                        {
                            @Override
                            public void onPurchaseHistoryResponse(@NonNull com.android.billingclient.api.BillingResult billingResult, @Nullable List<com.android.billingclient.api.PurchaseHistoryRecord> queryPurchaseHistoryRecords)
                            {
                                try
                                {
                                    if (billingResult.getResponseCode() == 0)
                                    {
                                        if (queryPurchaseHistoryRecords == null || queryPurchaseHistoryRecords.isEmpty())
                                        {
                                            DebugLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                                        }
                                        else
                                        {
                                            List<com.android.billingclient.api.Purchase> purchaseList = new ArrayList<>();
                                            for (PurchaseHistoryRecord r : queryPurchaseHistoryRecords)
                                            {
                                                // Each history record is rebuilt as a Purchase from
                                                // its JSON and signature, and the list goes through
                                                // processPurchases, which handles them as a
                                                // successful update.
                                                purchaseList.add(new com.android.billingclient.api.Purchase(r.getOriginalJson(), r.getSignature()));
                                            }
                                            DebugLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + billingResult + StringDecoder.decode(new byte[]{}, "") + queryPurchaseHistoryRecords);
                                            processPurchases(purchaseList);
                                        }
                                    }
                                    else
                                    {
                                        String.format(StringDecoder.decode(new byte[]{}, ""), billingResult.getResponseCode(), billingResult.getDebugMessage());
                                    }
                                }
                                catch (Exception e)
                                {
                                    // Any exception thrown while handling the history is printed
                                    // and swallowed, so the callback never throws.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            };

            execute.run();
        }
    }


    /**
     * Clear any pending sku
     */
    public void clearPending()
    {
        // pendingPayload is left as is, so the next onPurchasesUpdated still reports the last
        // launch's payload.
        pendingSku = null;
        pendingAmount = null;
    }

    /**
     * Interface
     */
    @Override
    public boolean isPurchased(final String sku)
    {

        // Get the appropriate product details from the cached skuDetailsMap
        synchronized (skuDetailsMap)
        {
            // Cached details decide by product type; an uncached sku counts as true when it was
            // queried as an in-app product or starts with a fixed prefix. A null sku throws on
            // startsWith when uncached.
            if (skuDetailsMap.containsKey(sku))
            {
                return TextUtils.equals(skuDetailsMap.get(sku).getProductType(), StringDecoder.decode(new byte[]{}, ""));
            }
            else
            {
                return inAppSkus.contains(sku) || sku.startsWith(StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }


    /**
     * Identify a purchase as a subscription.
     */
    @Override
    public boolean isSubscription(final Purchase purchase)
    {

        // Get the appropriate product details from the cached skuDetailsMap
        synchronized (skuDetailsMap)
        {
            // Uses only the first sku of the purchase, and a purchase with no skus is never a
            // subscription; the rest follows the same rule as isPurchased.
            ArrayList<String> skus = purchase.getSkus();
            if (skus.isEmpty())
            {
                return false;
            }

            String sku = skus.get(0);
            if (skuDetailsMap.containsKey(sku))
            {
                return TextUtils.equals(skuDetailsMap.get(sku).getProductType(), StringDecoder.decode(new byte[]{}, ""));
            }
            else
            {
                return inAppSkus.contains(sku) || sku.startsWith(StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }


    @Override
    public void queryPurchaseHistory(final String type, final List<String> skuList, final ProductDetailsResponseListener callback)
    {

        // When the client is not ready this returns at once, and the callback is never called.
        if (!billingClient.isReady())
        {
            return;
        }

        // The requested ids are recorded as subscription or in-app skus by type before the
        // request, so isSubscription can fall back on inAppSkus even if the details never arrive.
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), type))
        {
            subscriptionSkus.addAll(skuList);
        }
        else
        {
            inAppSkus.addAll(skuList);
        }

        final QueryProductDetailsParams request;
        List<QueryProductDetailsParams.Product> keys = new ArrayList<>();
        // One product entry is built per id, each with the same type; an empty list gives a
        // request with no products.
        for (String s : skuList)
        {
            keys.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(s)
                    .setProductType(type)
                    .build());
        }
        request = QueryProductDetailsParams.newBuilder()
                .setProductList(keys)
                .build();
        runWhenConnected(new Runnable()
        {
            @Override
            public void run()
            {
                billingClient.queryProductDetailsAsync(request, new ProductDetailsResponseListener()
                {
                    @Override
                    public void onProductDetailsResponse(@NonNull com.android.billingclient.api.BillingResult billingResult, @NonNull List<ProductDetails> skuDetailsList)
                    {
                        {

                            if (billingResult.getResponseCode() == 0)
                            {
                                synchronized (skuDetailsMap)
                                {
                                    // Details are stored by product id, so a repeated query
                                    // replaces the earlier entry for the same product.
                                    for (final ProductDetails skuDetail : skuDetailsList)
                                    {
                                        DebugLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + skuDetail);
                                        skuDetailsMap.put(skuDetail.getProductId(), skuDetail);
                                    }
                                }
                            }
                        }
                        // The caller's callback runs for every response, after caching on success,
                        // and gets the list as it came.
                        callback.onProductDetailsResponse(billingResult, skuDetailsList);
                    }
                });
            }
        });
    }


    /**
     * Interface
     */
    @Override
    public void processPurchases(List<Purchase> purchases)
    {
        // Runs the given purchases through onPurchasesUpdated under a made-up result with code 0,
        // after clearing handledPurchases; this also fires onPurchaseIntent. A null list takes the
        // failure path there because the list check fails.
        if (billingClient == null)
        {
            DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, ""));

        handledPurchases.clear();

        com.android.billingclient.api.BillingResult.Builder builder = com.android.billingclient.api.BillingResult.newBuilder();
        builder.setResponseCode(0);
        onPurchasesUpdated(builder.build(), purchases);
    }


    /**
     * Provides a generic way to connect to Google Play with a reconnect callback
     *
     * @param runnable Set of statements to execute when the service is connected.
     */
    public void connect(final Runnable runnable)
    {
        // On a code 0 setup this marks the client connected, resets the retry count and runs the
        // runnable; a non-zero setup result does nothing, so no retry is scheduled and the
        // runnable is dropped. A disconnect schedules a retry that carries the same runnable.
        billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult)
            {
                int responseCode = billingResult.getResponseCode();

                if (responseCode == 0)
                {
                    connected = true;
                    retryCount = 0;
                    if (runnable != null)
                    {
                        runnable.run();
                    }
                }
            }


            @Override
            public void onBillingServiceDisconnected()
            {
                connected = false;
                scheduleRetry(runnable);
            }
        });
    }


    /**
     * Provides a generic way to wait for a connection to Google Play with a callback once it has started.
     *
     * @param notify Set of statements to execute when the service is connected.
     */
    protected void runWhenConnected(Runnable notify)
    {
        // When the client is not ready, notify runs only after a later successful setup; if setup
        // fails, it never runs.
        if (billingClient.isReady())
        {
            notify.run();
        }
        else
        {
            connect(notify);
        }
    }

    /**
     * Interface
     */
    @Override
    public long getPriceAmountMicros(final String sku)
    {
        // The branch is chosen by BillingSdk.isSubscriptionSku, not by the cached product type:
        // subscriptions read the first pricing phase of the first offer, other products their
        // one-time offer. Uncached skus and subscriptions without offers or phases give 0.
        synchronized (skuDetailsMap)
        {

            if (skuDetailsMap.containsKey(sku))
            {
                ProductDetails skuDetail = skuDetailsMap.get(sku);
                if (skuDetail == null)
                {
                    return 0;
                }
                if (BillingSdk.isSubscriptionSku(sku))
                {
                    List<ProductDetails.SubscriptionOfferDetails> offers = skuDetail.getSubscriptionOfferDetails();
                    if (offers != null && offers.size() > 0)
                    {
                        List<ProductDetails.PricingPhase> prices = offers.get(0).getPricingPhases().getPricingPhaseList();
                        if (!prices.isEmpty())
                        {
                            return prices.get(0).getPriceAmountMicros();
                        }
                    }
                }
                else
                {
                    return skuDetail.getOneTimePurchaseOfferDetails() == null ? 0 : skuDetail.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                }
            }
        }

        return 0;
    }

    /**
     * Interface
     */
    @Override
    public String getPrice(final String sku)
    {
        // Uses the same lookup as getPriceAmountMicros but returns the formatted price, with ""
        // wherever that method returns 0.
        synchronized (skuDetailsMap)
        {

            if (skuDetailsMap.containsKey(sku))
            {
                ProductDetails skuDetail = skuDetailsMap.get(sku);
                if (skuDetail == null)
                {
                    return "";
                }
                if (BillingSdk.isSubscriptionSku(sku))
                {
                    List<ProductDetails.SubscriptionOfferDetails> offers = skuDetail.getSubscriptionOfferDetails();
                    if (offers != null && offers.size() > 0)
                    {
                        List<ProductDetails.PricingPhase> prices = offers.get(0).getPricingPhases().getPricingPhaseList();
                        if (!prices.isEmpty())
                        {
                            return prices.get(0).getFormattedPrice();
                        }
                    }
                }
                else
                {
                    return skuDetail.getOneTimePurchaseOfferDetails() == null ? "" : skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice();
                }
            }
        }
        return "";
    }

    /**
     * Interface
     */
    @Override
    public String getTitle(final String sku)
    {
        // Follows the same lookup as getPrice and returns the same formatted price string, or "".
        synchronized (skuDetailsMap)
        {

            if (skuDetailsMap.containsKey(sku))
            {
                ProductDetails skuDetail = skuDetailsMap.get(sku);
                if (skuDetail == null)
                {
                    return "";
                }
                if (BillingSdk.isSubscriptionSku(sku))
                {
                    List<ProductDetails.SubscriptionOfferDetails> offers = skuDetail.getSubscriptionOfferDetails();
                    if (offers != null && offers.size() > 0)
                    {
                        List<ProductDetails.PricingPhase> prices = offers.get(0).getPricingPhases().getPricingPhaseList();
                        if (!prices.isEmpty())
                        {
                            return prices.get(0).getFormattedPrice();
                        }
                    }
                }
                else
                {
                    return skuDetail.getOneTimePurchaseOfferDetails() == null ? "" : skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice();
                }
            }
        }
        return "";
    }

    /**
     * Interface
     */
    @Override
    public String getDescription(final String sku)
    {
        // Follows the same lookup and returns the currency code of the first pricing phase or the
        // one-time offer, or "" when there is none.
        synchronized (skuDetailsMap)
        {

            if (skuDetailsMap.containsKey(sku))
            {
                ProductDetails skuDetail = skuDetailsMap.get(sku);
                if (skuDetail == null)
                {
                    return "";
                }
                if (BillingSdk.isSubscriptionSku(sku))
                {
                    List<ProductDetails.SubscriptionOfferDetails> offers = skuDetail.getSubscriptionOfferDetails();
                    if (offers != null && offers.size() > 0)
                    {
                        List<ProductDetails.PricingPhase> prices = offers.get(0).getPricingPhases().getPricingPhaseList();
                        if (!prices.isEmpty())
                        {
                            return prices.get(0).getPriceCurrencyCode();
                        }
                    }
                }
                else
                {
                    return skuDetail.getOneTimePurchaseOfferDetails() == null ? "" : skuDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                }
            }
        }
        return "";
    }

    /**
     * Tracks a success or failure event, with the message only on failure; a failure also clears
     * the pending sku and amount. Exceptions from tracking are printed and swallowed, so the
     * launch paths that call this do not throw from it.
     */
    public void reportResult(String sku, long sharePrice, boolean success, String msg)
    {
        try
        {
            BillingSdk.trackPurchaseEvent(success ? StoreConstants.EVENT_PURCHASE_SUCCESS : StoreConstants.EVENT_PURCHASE_FAILURE, success ? null : msg, sku, BillingSdk.isSubscriptionSku(sku) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(
                    new byte[]{}, ""), sharePrice, null, BillingSdk.getSkuPriceMicros(sku) / 1000000d,
                    BillingSdk.getSkuCurrency(sku));
            if (!success)
            {
                clearPending();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Check to determine if subscriptions are supported at all on this device based on Google Play version
     */
    public boolean isSubscriptionSupported()
    {
        // Asks the client whether one fixed feature is supported; a non-zero code is logged, and
        // only code 0 returns true.
        com.android.billingclient.api.BillingResult billingResult = billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));
        if (billingResult.getResponseCode() != 0)
        {
            {
                DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + billingResult.getResponseCode());
            }
        }
        return billingResult.getResponseCode() == 0;
    }

}
