// Stand-in for a Google Play Billing listener type (obfuscated names as the files call them).
package com.android.billingclient.api;

import java.util.List;

public interface y_2 {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
