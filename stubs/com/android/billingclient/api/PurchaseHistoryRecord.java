// Stand-in for Google Play Billing's PurchaseHistoryRecord: a purchase's JSON and signature.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {

    private final String json;
    private final String signature;

    PurchaseHistoryRecord(String json, String signature) {
        this.json = json;
        this.signature = signature;
    }

    public String getOriginalJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return json;
    }
}
