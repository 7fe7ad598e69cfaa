// Stand-in for a Google Play Billing listener type (obfuscated names as the files call them).
package com.android.billingclient.api;

import java.util.List;

public interface q_2 {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
