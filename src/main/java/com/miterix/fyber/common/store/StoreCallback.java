/*
 * Billing calls this interface back when the service is ready and as a purchase moves through
 * intent, result, JSON and recording.
 */
package com.miterix.fyber.common.store;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/**
 * What billing tells the app.
 */
public interface StoreCallback {

    void onServiceReady();

    void onPurchaseResult(BillingResult billingResult, Purchase purchase, String kind);

    void onPurchaseIntentDone(String json);

    void onPurchaseJsonReady(String json);

    void onPurchaseRecorded(String originalJson, String signature);
}
