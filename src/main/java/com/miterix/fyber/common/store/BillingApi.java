/*
 * Declares the store operations a billing backend offers: product details looked up by SKU,
 * starting a purchase flow, querying products and purchases, and handling purchase updates.
 */
package com.miterix.fyber.common.store;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

public interface BillingApi {
    boolean isPurchased(String purchaseSKu);

    /**
     * Returns whether the purchase screen was started; the implementation below needs the
     * product's details cached first by querySkuDetails.
     */
    boolean launchBillingFlow(Activity activity, String productId, String clientId, String productPrice, String developerId);

    boolean isSubscription(Purchase purchase);

    long getPriceAmountMicros(String sku);

    String getDescription(String sku);

    String getTitle(String sku);

    String getPrice(String sku);

    void processPurchases(List<Purchase> purchases);

    void querySkuDetails(String skuType, final List<String> skus, final SkuDetailsResponseListener callback);

    void queryPurchases(String skuType);

    void queryPurchaseHistory(String skuType, List<String> skus, ProductDetailsResponseListener listener);

    /**
     * Entry point for purchase results; the implementation also sends queried purchases through it
     * with a success code.
     */
    void onPurchasesUpdated(@NonNull com.android.billingclient.api.BillingResult billingResult, @Nullable List<Purchase> list);
}
