// Part of the Google Play Billing stand-in: the price the stand-in's catalogue gives every product.
package com.android.billingclient.api;

final class Price {

    static final Price DEFAULT = new Price("$0.99", 990000L, "USD");

    final String formatted;
    final long micros;
    final String currency;

    private Price(String formatted, long micros, String currency) {
        this.formatted = formatted;
        this.micros = micros;
        this.currency = currency;
    }
}
