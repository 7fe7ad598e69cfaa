/*
 * A static front for the PurchaseManager singleton, the callback and store key kept in
 * StoreHandlers, and purchase-funnel events sent to EventLog. Most methods only forward to the
 * manager, and several pairs are aliases that share one implementation. start must run before the
 * manager can answer queries.
 */
package com.miterix.fyber.common.store;

import android.app.Activity;

import com.miterix.fyber.common.log.EventLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's billing: starts the store's {@link PurchaseManager} and answers for it.
 */
public class BillingSdk {

    /**
     * Guarded by the class lock in start, so concurrent or repeated calls initialize the manager
     * only once.
     */
    private static boolean started;

    private static PurchaseManager store() {
        return PurchaseManager.getInstance();
    }

    /** Starts billing, once. */
    public static synchronized void start(Activity activity) {
        if (!started) {
            started = true;
            // Passes the application Context, so the manager does not hold on to the Activity.
            store().init(activity.getApplicationContext());
        }
    }

    /** Sets who billing tells. */
    public static void setCallback(StoreCallback callback) {
        // Stored in a static field, so the last callback set replaces any earlier one for the
        // whole app.
        StoreHandlers.storeCallback = callback;
    }

    public static boolean isReady() {
        return store().isReady();
    }

    /** Queries the in-app and subscription products. */
    public static void setSkus(String[] inApp, String[] subs) {
        store().setSkus(inApp, subs);
    }

    /** Re-delivers the owned purchases. */
    public static void restorePurchases() {
        store().restorePurchases();
    }

    public static void setStoreKey(String storeKey) {
        StoreHandlers.storeKey = storeKey;
    }

    public static boolean launchPurchaseFlow(Activity activity, String sku, String accountId, String orderId, String payload) {
        return store().launchPurchaseFlow(activity, sku, accountId, orderId, payload);
    }

    /** The product's price text. */
    public static String getPrice(String sku) {
        return store().getPrice(sku);
    }

    /** The product's price in micros. */
    public static long getPriceMicros(String sku) {
        return store().getPriceAmountMicros(sku);
    }

    /**
     * Alias of getPriceMicros.
     */
    public static long getSkuPriceMicros(String sku) {
        return getPriceMicros(sku);
    }

    /** The product's currency code. */
    public static String getCurrencyCode(String sku) {
        return store().getDescription(sku);
    }

    /**
     * Alias of getCurrencyCode.
     */
    public static String getSkuCurrency(String sku) {
        return getCurrencyCode(sku);
    }

    /** The product's display price. */
    public static String getTitle(String sku) {
        return store().getTitle(sku);
    }

    public static boolean isSubscriptionSku(String sku) {
        return store().isPurchased(sku);
    }

    /** A step of the purchase funnel, to the event log. */
    public static void trackEvent(String event, String message, String sku, String type, long value, String order,
                                  double price, String currency) {
        try {
            // JSONObject.put rejects a NaN or infinite price with JSONException. The event is then
            // skipped and only the stack trace is printed. A null value drops that key from the
            // object.
            JSONObject json = new JSONObject()
                    .put("message", message)
                    .put("sku", sku)
                    .put("type", type)
                    .put("value", value)
                    .put("order", order)
                    .put("price", price)
                    .put("currency", currency);
            EventLog.logJsonEvent(event, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackPurchaseEvent(String event, String message, String sku, String type, long value,
                                          String order, double price, String currency) {
        trackEvent(event, message, sku, type, value, order, price, currency);
    }

    /** The purchase's result for the game, as JSON. */
    public static String buildPurchaseResponse(int code, String message, String payload) {
        try {
            // For code 0, message "ok" and payload "x" this gives
            // {"code":0,"message":"ok","payload":"x"}; an exception gives "{}".
            return new JSONObject().put("code", code).put("message", message).put("payload", payload).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static String describeResult(int code, String message, String payload) {
        return buildPurchaseResponse(code, message, payload);
    }

    /** A billing response as text. */
    public static String describeResult(int code, String message) {
        // For example, code 7 with message "owned" gives "billing response 7: owned".
        return "billing response " + code + ": " + message;
    }

    /**
     * Alias of describeResult(int, String).
     */
    public static String describeResponse(int code, String message) {
        return describeResult(code, message);
    }

    public static String describeError(String reason) {
        return "billing error: " + reason;
    }
}
