// Stand-in for Google Play Billing's Purchase: read from its JSON, as the library does.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String json;
    private final String signature;
    private final JSONObject fields;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.fields = new JSONObject(json);
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(fields.optString("productId"));
        return skus;
    }

    public List<String> getProducts() {
        return getSkus();
    }

    public String getOrderId() {
        return fields.optString("orderId");
    }

    public String getOriginalJson() {
        return json;
    }

    public String getPurchaseToken() {
        return fields.optString("purchaseToken");
    }

    public String getSignature() {
        return signature;
    }

    public int getPurchaseState() {
        return fields.optInt("purchaseState");
    }

    public boolean isAcknowledged() {
        return fields.optBoolean("acknowledged");
    }

    public boolean isAutoRenewing() {
        return fields.optBoolean("autoRenewing");
    }

    @Override
    public String toString() {
        return "Purchase " + json;
    }
}
