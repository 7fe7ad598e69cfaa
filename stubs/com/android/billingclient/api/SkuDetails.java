// Stand-in for Google Play Billing's SkuDetails (legacy API): a product's id, type and price.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String type;
    private final Price price;

    SkuDetails(String sku, String type, Price price) {
        this.sku = sku;
        this.type = type;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price.formatted;
    }

    public long getPriceAmountMicros() {
        return price.micros;
    }

    public String getOriginalPrice() {
        return price.formatted;
    }

    public String getPriceCurrencyCode() {
        return price.currency;
    }

    @Override
    public String toString() {
        return "SkuDetails " + sku + " " + type + " " + price.formatted;
    }
}
