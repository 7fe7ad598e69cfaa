/*
 * Receives billing events from the store: service ready, the purchase intent response,
 * acknowledgement, purchase results and consume outcomes by token.
 */
package com.miterix.fyber.common.store;

import com.android.billingclient.api.Purchase;

public interface BillingCallbacks {
    void onServiceReady();

    void onPurchaseIntent(String deviceResponse);

    void onPurchaseAcknowledged(Purchase purchase);

    void onPurchaseResult(com.android.billingclient.api.BillingResult billingResult, Purchase purchase, String fReason);

    void onConsumeResult(String consumedToken, int responseCode);
}
