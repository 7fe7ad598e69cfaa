// Stand-in for a Google Play Billing listener type (obfuscated names as the files call them).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
