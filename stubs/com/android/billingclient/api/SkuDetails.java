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

    public String n() {
        return sku;
    }

    public String q() {
        return type;
    }

    /** Formatted price. */
    public String k() {
        return price.formatted;
    }

    /** Price in micros. */
    public long l() {
        return price.micros;
    }

    /** Display price. */
    public String i() {
        return price.formatted;
    }

    /** Currency code. */
    public String m() {
        return price.currency;
    }

    @Override
    public String toString() {
        return "SkuDetails " + sku + " " + type + " " + price.formatted;
    }
}
