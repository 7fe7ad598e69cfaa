/*
 * Connects the store billing SDK, the app's event bus and the server message bus for in-app
 * products and subscriptions. A product config fetched from the server (requestConfig, then
 * applyConfig) sets the SKU lists handed to BillingSdk and lets purchase() map a SKU to its server
 * id before the store flow starts; onServiceReady later turns the priced SKUs into offers for
 * Config. Store callbacks report completed purchases to analytics and send receipts to the server
 * through submitOrder, which holds each unconfirmed order in pendingOrders until a reply or a
 * server update removes it. Server pushes on event 16 carry snapshots and updates that queue
 * granted purchases and publish rewards and videos to Config. flush and restore write
 * pendingOrders to a file and read it back, and a second file keeps the set of tokens already
 * submitted.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.reflect.TypeToken;
import com.miterix.fyber.common.log.EventLog;
import com.miterix.fyber.common.publish.PublishSdk;
import com.miterix.fyber.common.store.BillingSdk;
import com.miterix.fyber.common.store.StoreCallback;
import com.miterix.fyber.common.store.StoreConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import app.activity2.Config;
import app.device.AppUtils;
import app.device.DebugLog;
import app.dto.Expiry;
import app.dto.OrderRequest;
import app.dto.Stamped;
import app.dto.SubscriptionRequest;
import app.dto.TradeUpdate;
import app.launcher.SdkFacade;
import app.settings.SessionManager;
import app.strings.AppContext;
import app.strings.Banner;
import app.strings.FeatureFlags;
import app.strings.HistoryItem;
import app.strings.JsonCodec;
import app.strings.Offer;
import attribution.PurchaseReporter;
import events.EventBus;
import events.EventSubscriber;
import messaging.EventListener;
import network.MessageBus;
import protocol.ServerMessage;
import purchases.PurchaseSnapshot;
import purchases.PurchaseUpdate;
import responses.ConfigResponse;
import responses.OrderResponse;
import responses.PriceResponse;
import responses.ReceiptResponse;
import responses.SubmitResponse;
import revenue.track.RevenueTracker;
import text.StringDecoder;

/**
 * Shared through getInstance, although the constructor is public. purchase() does nothing until a
 * config has been applied, because findSkuId returns -1 while config is null.
 */
public class PurchaseManager implements StoreCallback, EventSubscriber {
    /**
     * StoreCallback hook. It rebuilds both offer lists from the last applied config, so it
     * produces nothing before applyConfig has stored one.
     */
    @Override
    public void onServiceReady() {
        ConfigResponse.ConfigBody configBody = config;
        if (configBody != null) {
            if (configBody.inAppItems != null) {
                List<Offer> offers = new LinkedList<>();
                for (ConfigResponse.SkuItem item : configBody.inAppItems) {
                    String price = null;
                    if (item.product != null) {
                        price = BillingSdk.getPrice(item.product.sku);
                    }
                    // A SKU is skipped when BillingSdk returns no price for it. An item with a
                    // null product also ends here, because price stays null. As a result, only
                    // SKUs with store details become offers.
                    if (TextUtils.isEmpty(price)) {
                        continue;
                    }
                    Offer offer = new Offer();
                    offer.sku = item.product.sku;
                    offer.price = price;
                    // Micros are millionths of the currency unit, so 990000 stands for 0.99.
                    offer.priceMicros = BillingSdk.getPriceMicros(offer.sku);
                    offer.description = BillingSdk.getTitle(item.product.sku);
                    offer.tag = StringDecoder.decode(new byte[]{
                        }, "");
                    offers.add(offer);
                }
                // Config receives the whole list, even when every item was skipped and the list is
                // empty.
                Config.getInstance().setBanners(offers);
            }
            // Subscription items go through the same conversion and are handed to Config as
            // filters.
            if (configBody.subsItems != null) {
                List<Offer> filters = new LinkedList<>();
                for (ConfigResponse.SkuItem item : configBody.subsItems) {
                    String price = null;
                    if (item.product != null) {
                        price = BillingSdk.getPrice(item.product.sku);
                    }
                    if (TextUtils.isEmpty(price)) {
                        continue;
                    }
                    Offer offer = new Offer();
                    offer.sku = item.product.sku;
                    offer.price = price;
                    offer.priceMicros = BillingSdk.getPriceMicros(offer.sku);
                    offer.description = BillingSdk.getTitle(item.product.sku);
                    offer.tag = StringDecoder.decode(new byte[]{
                        }, "");
                    filters.add(offer);
                }
                Config.getInstance().setFilters(filters);
            }
        }
    }

    private static PurchaseManager instance;
    /**
     * Receipts sent to the server but not yet confirmed, keyed by the receipt's order id. An entry
     * is removed by a successful reply or by a matching server update. saveCache persists the map
     * and then clears it.
     */
    private final Map<String, OrderRequest.CachedOrder> pendingOrders;
    /**
     * Snapshot items whose expiry has not passed. queuePurchase adds to this list under a lock on
     * the list itself, and flushExpired drops stale entries.
     */
    private final List<PurchaseSnapshot.SnapshotItem> queue;
    /**
     * Filled by handleSnapshot with item.sku as the key. shouldProcess and handleOrder look here
     * to divert a purchase into the queue instead of processing it.
     */
    private final Map<String, PurchaseSnapshot.SnapshotItem> purchasesById;
    /**
     * Maps a SKU to the server item id as text. reportPurchase searches the values and removes the
     * entry once delivery is tracked.
     */
    private final Map<String, String> orderIds;
    /**
     * Maps a purchase token to the server item id as text. reportPurchase reads it to find a
     * product id.
     */
    private final Map<String, String> productIds;
    private final boolean enabled;
    /**
     * Assigned once in the static initializer below and used as the tag for every log call in this
     * class.
     */
    private static String logTag = "";
    /**
     * Body of the last config reply with code 0 and non-null data. It stays null until applyConfig
     * succeeds.
     */
    private ConfigResponse.ConfigBody config;
    /**
     * The last SKU arrays given to the billing SDK, kept so reapply can send the same lists again.
     */
    private String[] inAppSkus;
    private String[] subSkus;

    static {
        logTag = StringDecoder.decode(new byte[]{
        }, "");
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    public PurchaseManager() {
        enabled = false;

        pendingOrders = new HashMap<>();
        queue = new LinkedList<>();
        purchasesById = new HashMap<>();
        orderIds = new HashMap<>();
        productIds = new HashMap<>();
        inAppSkus = null;
        subSkus = null;
    }

    /**
     * Subscribes to bus ids 9, 16, 5 and 8. handleEvent acts on 5, 8 and 16, and id 9 falls to its
     * default branch.
     */
    public void register() {
        EventBus bus = EventBus.getInstance();
        bus.subscribe(this, 9);
        bus.subscribe(this, 16);
        bus.subscribe(this, 5);
        bus.subscribe(this, 8);
    }

    /**
     * Merges the cached pending-order file into pendingOrders, adding to any entries already in
     * memory.
     */
    public void restore(final Activity activity) {
        loadCache();
    }

    public boolean isAvailable() {
        return BillingSdk.isReady();
    }

    /**
     * Registers this object as the billing SDK callback. The StoreCallback methods below only run
     * after this call.
     */
    public void attach() {
        BillingSdk.setCallback(this);
    }

    /**
     * Does nothing until applyConfig has stored at least one non-null SKU array.
     */
    public void reapply() {
        if (inAppSkus != null || subSkus != null) {
            BillingSdk.setSkus(inAppSkus, subSkus);
        }
    }

    /**
     * Writes pendingOrders to file. The in-memory map is cleared once the content has been
     * written.
     */
    public void flush(final Activity activity) {
        saveCache();
    }

    /**
     * Any exception from handleOrder is caught and printed, so this callback never throws back
     * into the SDK.
     */
    @Override
    public void onPurchaseJsonReady(String response) {
        try {
            handleOrder(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseIntentDone(String userId) {
        Config.getInstance().setName(userId);
    }

    /**
     * Reads the order id from the purchase's original JSON, using the field named by the decoded
     * key. Returns false when a snapshot entry with that id is still before its expiry, and queues
     * that entry instead. Also returns false when the JSON cannot be parsed. Otherwise it returns
     * true, including when no snapshots are known.
     */
    private boolean shouldProcess(final Purchase purchase) {
        try {
            JSONObject json = new JSONObject(purchase.getOriginalJson());
            String orderId = json.getString(StringDecoder.decode(new byte[]{
                }, ""));
            if (purchasesById != null && !purchasesById.isEmpty()) {
                PurchaseSnapshot.SnapshotItem item = purchasesById.get(orderId);
                // Expiry is compared with ServerClock time, not device time, and an expiry equal
                // to now still counts as live.
                if (item != null && item.expiry >= ServerClock.getInstance().now()) {
                    queuePurchase(item);
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Handles one completed store purchase. Response code 0 is the Play Billing OK code, so any
     * other code is ignored.
     */
    @Override
    public void onPurchaseResult(final BillingResult result, final Purchase purchase,
           final String storeName) {
        if (result.getResponseCode() != 0) {
            return;
        }
        if (purchase == null) {
            return;
        }
        try {
            if (!shouldProcess(purchase)) {
                return;
            }

            String orderId = purchase.getOrderId();
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            // Order ids without the expected decoded prefix are ignored and nothing is reported
            // for them.
            if (!orderId.startsWith(StringDecoder.decode(new byte[]{
                    }, ""))) {
                return;
            }

            String productId = "";
            // Only the first SKU is used, so a purchase with several SKUs is reported under the
            // first one.
            ArrayList<String> skus = purchase.getSkus();
            if (skus.size() > 0) {
                productId = skus.get(0);
            }

            if (TextUtils.isEmpty(productId)) {
                return;
            }

            // Example: 4990000 micros becomes 4.99, which convertCurrency then converts using the
            // store currency code.
            double price = ((double) BillingSdk.getPriceMicros(productId)) / 1000000.0d;
            String currency = BillingSdk.getCurrencyCode(productId);
            price = com.miterix.fyber.common.store.AppUtils.convertCurrency(currency, price);

            if (!TextUtils.isEmpty(purchase.getOrderId())) {
                new PurchaseReporter().report(storeName, price, orderId);
            }

            RevenueTracker.getInstance().trackPurchase(purchase, storeName, productId);

            // The extra revenue event is sent only while FeatureFlags reports the feature as
            // enabled.
            if (!TextUtils.isEmpty(purchase.getOrderId()) && FeatureFlags.isEnabled()) {
                app.analytics.RevenueTracker.getInstance().trackRevenueEvent(storeName, price);
            }

            String storeConstant = StringDecoder.decode(new byte[]{
                    }, "");
            // The event name depends on whether storeName equals a decoded constant.
            String storeBonus = TextUtils.equals(storeName, StringDecoder.decode(new byte[]{
                    }, ""))
                    ? StringDecoder.decode(new byte[]{
                    }, "")
                    : storeConstant;
            try {
                // The event label is the display price, a separator, the currency code, another
                // separator, and the raw micros value.
                PublishSdk.onEvent(AppContext.getContext(), storeBonus,
                        BillingSdk.getPrice(productId) + StringDecoder.decode(new byte[]{
                            }, "") + currency
                                + StringDecoder.decode(new byte[]{
                                }, "")
                                + BillingSdk.getPriceMicros(productId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 5 must carry an Integer and id 16 a ServerMessage, because both payloads are cast without
     * checks. For id 16, the topic chooses between applyUpdate and handleSnapshot, and a topic
     * matching neither is ignored.
     */
    @Override
    public void handleEvent(int id, Object data) {
        switch (id) {
            case 5:
                handleCode((Integer) data);
                break;
            case 8:
                flushExpired();
                break;
            case 16:
                ServerMessage message = (ServerMessage) data;
                try {
                    String topic = message.topic;
                    if (topic.equals(StringDecoder.decode(new byte[]{
                            }, ""))) {
                        applyUpdate(message.content);
                    } else if (topic.equals(StringDecoder.decode(new byte[]{
                            }, ""))) {
                        handleSnapshot(message.content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse or handling failure for a pushed message is reported together with
                    // the exception message.
                    PublishSdk.reportError(StringDecoder.decode(new byte[]{
                            }, "") + e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops queued items whose server-clock expiry has passed. It calls
     * BillingSdk.restorePurchases once, no matter how many items were removed, and not at all when
     * none were.
     */
    private void flushExpired() {
        try {
            if (queue.size() <= 0) {
                return;
            }
            boolean removed = false;
            for (Iterator<PurchaseSnapshot.SnapshotItem> iter = queue.iterator();
                 iter.hasNext();) {
                PurchaseSnapshot.SnapshotItem item = iter.next();
                if (item.expiry < ServerClock.getInstance().now()) {
                    removed = true;
                    iter.remove();
                }
            }
            if (removed) {
                BillingSdk.restorePurchases();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Code 37 triggers a fresh request of the product configuration
    private void handleCode(int code) {
        if (code == 37) {
            requestConfig();
        }
    }

    /**
     * Turns a server snapshot into HistoryItems for Config.setRewards. Each item is also stored in
     * purchasesById, queued if still live, tracked as granted, and recorded in both id maps. A
     * null snapshot or item list leaves everything unchanged.
     */
    private void handleSnapshot(final String response) {
        PurchaseSnapshot snapshot = JsonCodec.getInstance()
                .fromJson(response, PurchaseSnapshot.class);
        if (snapshot == null || snapshot.items == null) {
            return;
        }
        List<HistoryItem> updates = new LinkedList<>();
        for (PurchaseSnapshot.SnapshotItem item : snapshot.items) {
            HistoryItem historyItem = new HistoryItem();

            historyItem.sku = item.sku;
            // Concatenating with an empty string turns the numeric id into text, for example 42
            // becomes "42".
            historyItem.id = "" + item.id;
            historyItem.token = item.token;
            historyItem.expiry = item.expiry;
            historyItem.detail = item.detail;

            try {
                // The payload is parsed and re-serialised, then Base64-encoded with NO_WRAP so the
                // result has no line breaks. A payload that is not a JSON object leaves
                // historyItem.payload unset, but the item is still added.
                JSONObject json = new JSONObject(item.payload);
                String content = json.toString();
                historyItem.payload = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }

            updates.add(historyItem);

            // Keyed by SKU, so a later snapshot item with the same SKU replaces the earlier one.
            purchasesById.put(item.sku, item);
            queuePurchase(item);

            BillingSdk.trackEvent(StoreConstants.EVENT_PURCHASE_GRANTED, null,
                    item.sku, StringDecoder.decode(new byte[]{
                        }, ""),
                    item.id, item.token, ((double) BillingSdk.getPriceMicros(item.sku))
                            / 1000000.0d,
                    BillingSdk.getCurrencyCode(item.sku));

            orderIds.put(item.sku, "" + item.id);
            productIds.put(item.token, "" + item.id);
        }

        Config.getInstance().setRewards(updates);
    }

    /**
     * Takes one of two branches. If update.items is present, type-1 items become Banners for
     * Config.setVideos and type-3 items clear a pending order, while other types are ignored. If
     * items is null and status is 3, a pending order is cleared using the order id taken from the
     * result data. Exceptions that escape go to handleEvent, which reports them.
     */
    private void applyUpdate(final String response) {
        PurchaseUpdate update = JsonCodec.getInstance()
                .fromJson(response, PurchaseUpdate.class);
        if (update.items != null) {
            HashSet<String> known = loadSeenSet();
            List<Banner> updates = new LinkedList<>();

            for (PurchaseUpdate.UpdateItem item : update.items) {
                if (item.type == 1) {
                    // An item whose id is already in the seen set is reported and skipped, so it
                    // is not granted or tracked twice.
                    if (known.contains("" + item.id)) {
                        PublishSdk.reportError(StringDecoder.decode(new byte[]{
                                }, "") + item.id);
                        continue;
                    }

                    Banner banner = new Banner();
                    banner.sku = item.sku;
                    banner.id = "" + item.id;
                    banner.token = item.token;
                    banner.detail = item.detail;
                    try {
                        JSONObject json = new JSONObject(item.payload);
                        String content = json.toString();
                        banner.payload = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updates.add(banner);

                    BillingSdk.trackEvent(StoreConstants.EVENT_PURCHASE_GRANTED, null,
                            item.sku, StringDecoder.decode(new byte[]{
                                }, ""),
                            item.id, item.token, ((double) BillingSdk.getPriceMicros(item.sku))
                                    / 1000000.0d,
                            BillingSdk.getCurrencyCode(item.sku));

                    orderIds.put(item.sku, "" + item.id);
                    productIds.put(item.token, "" + item.id);
                } else if (item.type == 3) {
                    try {
                        JSONObject json = new JSONObject(item.payload);
                        JSONObject inner = json
                                .getJSONObject(StringDecoder.decode(new byte[]{
                                }, ""));
                        // optString returns an empty string when the field is absent, so the
                        // removal below then targets the empty key.
                        String orderId = inner.optString(StringDecoder.decode(new byte[]{
                                18, 66, 20, 82, 11, 0, 17, 82, 50, 94, 8, 4, 12}, ""));

                        if (pendingOrders != null) {
                            pendingOrders.remove(orderId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Only type-1 items reach Config, and the list can be empty when every item was
            // skipped or had another type.
            Config.getInstance().setVideos(updates);
        } else if (update.status == 3) {
            try {
                // The result data is turned into JSON text so the order id can be read with
                // optString, which gives an empty string when the field is missing.
                String content = JsonCodec.getInstance().toJson(update.result.purchase.data);
                JSONObject json = new JSONObject(content);
                String orderId = json
                        .optString(StringDecoder.decode(new byte[]{
                        }, ""));
                if (pendingOrders != null) {
                    pendingOrders.remove(orderId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for the product config using two decoded symbols. A reply with non-empty
     * content goes to applyConfig. In the code shown, this runs only for bus code 37.
     */
    private void requestConfig() {
        SubscriptionRequest request = new SubscriptionRequest();
        List<String> symbols = new LinkedList<>();
        symbols.add(StringDecoder.decode(new byte[]{
        }, ""));
        symbols.add(StringDecoder.decode(new byte[]{
                }, ""));
        request.symbols = symbols;
        MessageBus.getInstance()
                .send(StringDecoder.decode(new byte[]{
                }, ""),
                request, new EventListener() {
                    @Override
                    public void onEvent(ServerMessage message) {
                        if (!TextUtils.isEmpty(message.content)) {
                            applyConfig(message.content);
                        }
                    }
                });
    }

    /**
     * A non-zero code logs the server message and keeps the previous config. The new body is
     * stored before the SKU arrays are built, so findSkuId and onServiceReady see it right away.
     */
    private void applyConfig(final String response) {
        ConfigResponse content = JsonCodec.getInstance()
                .fromJson(response, ConfigResponse.class);
        if (content.code != 0L) {
            Log.e(logTag, content.message);
            return;
        }

        if (content.data == null) {
            return;
        }

        config = content.data;
        List<ConfigResponse.SkuItem> subs = null;
        List<ConfigResponse.SkuItem> list = config.inAppItems;
        subs = config.subsItems;

        String[] inAppSkus = null;
        String[] subSkus = null;

        // Each array has the same length as its item list, and items without a product leave null
        // slots. Example: three in-app items where the second has no product give {sku1, null,
        // sku3}.
        if (list != null && list.size() > 0) {
            inAppSkus = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).product != null) {
                    inAppSkus[i] = list.get(i).product.sku;
                }
            }
        }
        if (subs != null && subs.size() > 0) {
            subSkus = new String[subs.size()];
            for (int i = 0; i < subs.size(); i++) {
                if (subs.get(i).product != null) {
                    subSkus[i] = subs.get(i).product.sku;
                }
            }
        }

        // When both lists are empty or missing, the earlier SKU arrays and store key stay in
        // place. Restoring purchases and resending pending orders still happen below whenever data
        // was present.
        if (inAppSkus != null || subSkus != null) {
            this.inAppSkus = inAppSkus;
            this.subSkus = subSkus;
            BillingSdk.setStoreKey("" + SessionManager.getInstance().getTimestamp());
            BillingSdk.setSkus(inAppSkus, subSkus);
        }
        BillingSdk.restorePurchases();

        // Every successful config application resubmits all orders still waiting for confirmation.
        resendPending();
    }

    /**
     * Looks up the server id for the SKU, then sends it to the server, and launches the store flow
     * only after a reply with code 0 and data. Without a match in the current config, it logs the
     * problem and stops before any tracking.
     */
    public void purchase(final Activity activity, String sku, final String packageId) {
        final boolean subscription = BillingSdk.isSubscriptionSku(sku);
        final String type = subscription ? StringDecoder.decode(new byte[]{
                }, "")
                : StringDecoder.decode(new byte[]{
                        }, "");

        long skuId = findSkuId(sku, subscription);
        if (skuId < 0) {
            Log.e(logTag,
                    StringDecoder.decode(new byte[]{
                    }, ""));
            return;
        }

        final Stamped message = new Stamped();
        // The server id of the SKU travels in the field named timestamp.
        message.timestamp = skuId;
        if (!TextUtils.isEmpty(packageId)) {
            message.description = packageId;
        }

        // Passes -1 and null because no order id, token or price exists yet at this stage.
        BillingSdk.trackEvent(StoreConstants.EVENT_PURCHASE_ORDERED, null, sku,
                subscription ? StringDecoder.decode(new byte[]{
                    }, "")
                        : StringDecoder.decode(new byte[]{
                        }, ""),
                -1, null, -1, null);

        final String finalSku = sku;
        final String finalPackageId = packageId;

        MessageBus.getInstance()
                .send(type, message, new EventListener() {
                    @Override
                    public void onEvent(ServerMessage msg) {
                        if (!TextUtils.isEmpty(msg.content)) {
                            PriceResponse response = JsonCodec.getInstance().fromJson(
                                    msg.content,
                                    PriceResponse.class);

                            if (response.code != 0L) {
                                Log.e(StringDecoder.decode(new byte[]{
                                        }, ""),
                                        response.message);
                                return;
                            }

                            if (response.data == null) {
                                return;
                            }

                            BillingSdk.trackEvent(StoreConstants.EVENT_ORDER_CREATED, null, finalSku,
                                    subscription ? StringDecoder.decode(new byte[]{
                                        }, "")
                                            : StringDecoder.decode(new byte[]{
                                            }, ""),
                                    response.data.orderId, null, -1, null);

                            // An order id of 0 becomes an empty string, and any other value is
                            // passed as text, for example 12345 becomes "12345".
                            long amount = response.data.orderId;
                            String price = "";
                            if (amount != 0) {
                                price = String.valueOf(amount);
                            }

                            final String sessionId = SdkFacade.getInstance().getSessionId();
                            BillingSdk.launchPurchaseFlow(activity, finalSku, sessionId, price, finalPackageId);
                        }
                    }
                });
    }

    /**
     * Parses the purchase JSON for an order id and an optional product id. If a live snapshot
     * entry matches, it is queued and nothing is sent. Otherwise the method tracks the order, logs
     * an event and sends a TradeUpdate carrying the raw response in trade.ask.
     */
    private void handleOrder(final String response) {
        String orderId = null;
        String productId = null;

        DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{
        }, "") + response);
        try {
            JSONObject json = new JSONObject(response);
            orderId = json.getString(StringDecoder.decode(new byte[]{
                }, ""));
            if (json.has(StringDecoder.decode(new byte[]{
                    }, ""))) {
                productId = json.getString(StringDecoder.decode(new byte[]{
                    }, ""));
            }

            if (purchasesById != null && !purchasesById.isEmpty()) {
                PurchaseSnapshot.SnapshotItem item = purchasesById.get(orderId);
                if (item != null && item.expiry >= ServerClock.getInstance().now()) {
                    queuePurchase(item);
                    return;
                }
            }
        } catch (Exception e) {
            // A parse failure does not stop the method. orderId may then be null, which skips
            // tracking and pricing, but the raw response is still sent.
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(orderId)) {
            BillingSdk.trackEvent(StoreConstants.EVENT_SUBSCRIPTION_ORDER_SENT, null,
                    orderId, StringDecoder.decode(new byte[]{
                        }, ""),
                    -1, productId, ((double) BillingSdk.getPriceMicros(orderId))
                            / 1000000.0d,
                    BillingSdk.getCurrencyCode(orderId));
        }

        EventLog.logEvent(StringDecoder.decode(new byte[]{
        }, ""), 1, true);

        TradeUpdate update = new TradeUpdate();
        TradeUpdate.TradeDetail trade = new TradeUpdate.TradeDetail();
        if (!TextUtils.isEmpty(orderId)) {
            // The value read into orderId is also the key passed to BillingSdk for price and
            // currency.
            trade.price = ((double) BillingSdk.getPriceMicros(orderId)) / 1000000.0d;
            trade.bid = BillingSdk.getCurrencyCode(orderId);
        }
        update.trade = trade;
        trade.ask = response;
        final boolean sent = MessageBus.getInstance()
                .send(StringDecoder.decode(new byte[]{
                }, ""), update, new EventListener() {
                    @Override
                    public void onEvent(ServerMessage message) {
                        if (!TextUtils.isEmpty(message.content)) {
                            OrderResponse content = JsonCodec.getInstance()
                                    .fromJson(message.content, OrderResponse.class);
                            if (content.code != 0L) {
                                Log.e(StringDecoder.decode(new byte[]{
                                        }, ""),
                                        content.message);
                            } else {
                                EventLog.logEvent(StringDecoder.decode(new byte[]{
                                }, ""), 1, true);
                            }
                        }
                    }
                });
        // sent only reflects whether MessageBus accepted the request. The server's own success is
        // logged separately inside the listener.
        if (sent) {
            EventLog.logEvent(StringDecoder.decode(new byte[]{
            }, ""), 1, true);
        }

    }

    /**
     * Linear search in which the first item with a matching product SKU wins. Returns -1 when
     * there is no config, the list is empty or missing, or nothing matches. purchase() treats any
     * negative result as missing.
     */
    private long findSkuId(String sku, boolean subscription) {
        if (config == null) {
            return -1;
        }

        List<ConfigResponse.SkuItem> list = config.inAppItems;
        if (subscription) {
            list = config.subsItems;
        }

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ConfigResponse.SkuItem sdkSku = list.get(i);
                if (sdkSku.product != null && TextUtils.equals(sdkSku.product.sku, sku)) {
                    return sdkSku.id;
                }
            }
        }

        return -1;
    }

    // Submits every cached order again; submitOrder re-adds those still unconfirmed
    private void resendPending() {
        if (pendingOrders != null && !pendingOrders.isEmpty()) {
            // The loop walks a copy, because submitOrder puts entries back into pendingOrders
            // while the loop runs. Each entry is removed first, so afterwards the map holds only
            // what submitOrder re-adds.
            Map<String, OrderRequest.CachedOrder> orders = new HashMap<>(pendingOrders);
            for (Iterator<Map.Entry<String, OrderRequest.CachedOrder>> it = orders.entrySet()
                    .iterator(); it.hasNext();) {
                Map.Entry<String, OrderRequest.CachedOrder> entry = it.next();
                pendingOrders.remove(entry.getKey());
                OrderRequest.CachedOrder cached = entry.getValue();
                submitOrder(cached.receipt, cached.userId);
                it.remove();
            }
        }
    }

    /**
     * Builds a cached order from the receipt, user id and package name. Price and currency are
     * looked up with a key field read from the receipt. The order is stored in pendingOrders
     * before sending, so it stays retryable until a reply with code 0 removes it.
     */
    private void submitOrder(final String receipt, final String userId) {
        EventLog.logEvent(StringDecoder.decode(new byte[]{
        }, ""), 1, true);
        try {
            final OrderRequest.CachedOrder cached = new OrderRequest.CachedOrder();
            cached.receipt = receipt;
            cached.userId = userId;
            cached.packageName = AppContext.getContext().getPackageName();

            String orderId = null;
            try {
                // A receipt that is not valid JSON is still sent, but it is never stored in
                // pendingOrders and so is never retried.
                JSONObject json = new JSONObject(receipt);
                orderId = json.optString(StringDecoder.decode(new byte[]{
                    }, ""), "");
                final String key = json.optString(StringDecoder.decode(new byte[]{
                    }, ""), "");
                if (!TextUtils.isEmpty(key)) {
                    cached.price = ((double) BillingSdk.getPriceMicros(key)) / 1000000.0d;
                    cached.currency = BillingSdk.getCurrencyCode(key);
                }

                // An empty order id also keeps the order out of pendingOrders.
                if (!TextUtils.isEmpty(orderId)) {
                    pendingOrders.put(orderId, cached);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            OrderRequest request = new OrderRequest();
            request.order = cached;
            final String finalOrderId = orderId;

            final boolean sent = MessageBus.getInstance()
                    .send(StringDecoder.decode(new byte[]{
                    }, ""),
                    request, new EventListener() {
                        @Override
                        public void onEvent(ServerMessage message) {
                            if (!TextUtils.isEmpty(message.content)) {
                                ReceiptResponse content = JsonCodec.getInstance()
                                        .fromJson(message.content,
                                                ReceiptResponse.class);
                                if (content.code != 0L) {
                                    Log.e(StringDecoder.decode(new byte[]{
                                            }, ""),
                                            content.message);
                                } else {
                                    EventLog.logEvent(StringDecoder.decode(new byte[]{
                                    }, ""), 1,
                                            true);
                                    if (!TextUtils.isEmpty(finalOrderId)) {
                                        pendingOrders.remove(finalOrderId);
                                    }
                                }
                            }
                        }
                    });
            if (sent) {
                EventLog.logEvent(StringDecoder.decode(new byte[]{
                }, ""), 1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * StoreCallback hook. Every recorded receipt goes straight to the server.
     */
    @Override
    public void onPurchaseRecorded(String receipt, String userId) {
        submitOrder(receipt, userId);
    }

    /**
     * Submits the token only if it is not already in the persisted seen set.
     */
    public void submitIfNew(final String token) {
        submitPurchase(token, true);
    }

    /**
     * Finds the first productIds key whose value equals the token, and likewise in orderIds. A
     * match in orderIds is tracked as delivered and then removed, so each delivery is reported at
     * most once. Which key is chosen among duplicate values follows HashMap order, which is
     * unspecified.
     */
    private void reportPurchase(final String token, final long expiry) {
        String purchaseId = "";
        String productId = "";
        for (Iterator<Map.Entry<String, String>> it = productIds.entrySet()
                .iterator(); it.hasNext();) {
            Map.Entry<String, String> entry = it.next();
            if (token.equals(entry.getValue())) {
                productId = entry.getKey();
                break;
            }
        }
        for (Iterator<Map.Entry<String, String>> it = orderIds.entrySet()
                .iterator(); it.hasNext();) {
            Map.Entry<String, String> entry = it.next();
            if (token.equals(entry.getValue())) {
                purchaseId = entry.getKey();

                BillingSdk.trackEvent(StoreConstants.EVENT_PURCHASE_DELIVERED, null,
                        purchaseId, StringDecoder.decode(new byte[]{
                            }, ""),
                        expiry, productId, ((double) BillingSdk.getPriceMicros(purchaseId))
                                / 1000000.0d,
                        BillingSdk.getCurrencyCode(purchaseId));
                break;
            }
        }

        if (!TextUtils.isEmpty(purchaseId)) {
            orderIds.remove(purchaseId);
        }
    }

    /**
     * The token must parse as a non-negative long, which then serves as the expiry. For example,
     * "1700000000" gives 1700000000, while "abc" leaves -1 and the method logs and stops. The
     * token is written to the seen set before the request is sent, whatever the reply turns out to
     * be.
     */
    private void submitPurchase(final String token, boolean checkSeen) {
        final HashSet<String> known = loadSeenSet();
        if (checkSeen && known.contains(token)) {
            return;
        }

        long expiry = -1;
        try {
            expiry = Long.parseLong(token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (expiry < 0) {
            Log.e(logTag, StringDecoder.decode(new byte[]{
            }, ""));
            return;
        }

        reportPurchase(token, expiry);

        known.add(token);
        saveSet(known);

        Expiry message = new Expiry();
        message.expiry = expiry;

        MessageBus.getInstance()
                .send(StringDecoder.decode(new byte[]{
                }, ""), message, new EventListener() {
                    @Override
                    public void onEvent(ServerMessage msg) {
                        if (!TextUtils.isEmpty(msg.content)) {
                            SubmitResponse response = JsonCodec.getInstance()
                                    .fromJson(msg.content, SubmitResponse.class);
                            if (response.code != 0L) {
                                Log.e(StringDecoder.decode(new byte[]{
                                        }, ""),
                                        response.message);
                            }
                        }
                    }
                });
    }

    /**
     * An exception is swallowed here, leaving pendingOrders uncleared. The map is cleared only
     * after non-empty content has been written.
     */
    private void saveCache() {
        try {
            if (pendingOrders != null) {
                String content = JsonCodec.getInstance().toJson(pendingOrders);
                if (!TextUtils.isEmpty(content)) {
                    AppUtils.writeFileContent(AppContext.getContext(),
                            StringDecoder.decode(new byte[]{
                            }, ""),
                            content, true);
                    pendingOrders.clear();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Read or parse failures are ignored, leaving pendingOrders as it was.
     */
    private void loadCache() {
        try {
            String content = AppUtils.readFileContent(AppContext.getContext(),
                    StringDecoder.decode(new byte[]{
                    }, ""), true);
            if (!TextUtils.isEmpty(content)) {
                // A TypeToken carries the generic map type, which erasure would otherwise lose, so
                // the values come back as CachedOrder objects.
                HashMap<String, OrderRequest.CachedOrder> orders = (HashMap<String, OrderRequest.CachedOrder>) JsonCodec.getInstance()
                        .fromJson(content,
                                new TypeToken<HashMap<String, OrderRequest.CachedOrder>>() {
                                }.getType());
                if (orders != null && !orders.isEmpty()) {
                    pendingOrders.putAll(orders);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Overwrites the seen-set file with the full set, and ignores any failure.
     */
    private void saveSet(final HashSet<String> set) {
        try {
            String content = JsonCodec.getInstance().toJson(set);
            AppUtils.writeFileContent(AppContext.getContext(),
                    StringDecoder.decode(new byte[]{
                    }, ""),
                    content, true);
        } catch (Exception e) {
        }
    }

    /**
     * Always returns a non-null set. A missing or unreadable file, or content that fails to parse,
     * gives an empty set.
     */
    private HashSet<String> loadSeenSet() {
        try {
            String content = AppUtils.readFileContent(AppContext.getContext(),
                    StringDecoder.decode(new byte[]{
                    }, ""), true);
            HashSet<String> set = (HashSet<String>) JsonCodec.getInstance().fromJson(content,
                    new TypeToken<Set<String>>() {}.getType());
            if (set == null) {
                set = new HashSet<>();
            }
            return set;
        } catch (Exception e) {
            return new HashSet<>();
        }
    }

    // Only purchases whose expiry still lies ahead are queued
    private void queuePurchase(final PurchaseSnapshot.SnapshotItem item) {
        // The same item can be queued more than once, because nothing here checks for duplicates.
        // An expired item is only logged.
        if (item == null) {
            return;
        }

        synchronized (queue) {
            if (item.expiry >= ServerClock.getInstance().now()) {
                queue.add(item);
                DebugLog.logWarning(logTag,
                        StringDecoder.decode(new byte[]{
                        }, "") + item.sku);
            } else {
                DebugLog.logWarning(logTag,
                        StringDecoder.decode(new byte[]{
                        }, "") + item.sku);
            }
        }
    }
}
