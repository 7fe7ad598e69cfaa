package com.miterix.fyber.common.store;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/**
 * {@link StoreCallback} under its short names, as the app implements it.
 */
public interface c extends StoreCallback {

    void a0();

    void b(com.android.billingclient.api.j result, Purchase purchase, String kind);

    void f0(String json);

    void g0(String json);

    void a(String originalJson, String signature);

    @Override
    default void onServiceReady() {
        a0();
    }

    @Override
    default void onPurchaseResult(BillingResult billingResult, Purchase purchase, String kind) {
        b(billingResult, purchase, kind);
    }

    @Override
    default void onPurchaseIntentDone(String json) {
        f0(json);
    }

    @Override
    default void onPurchaseJsonReady(String json) {
        g0(json);
    }

    @Override
    default void onPurchaseRecorded(String originalJson, String signature) {
        a(originalJson, signature);
    }
}
