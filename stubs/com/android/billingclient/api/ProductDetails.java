// Stand-in for Google Play Billing's ProductDetails: a product's id, type, one-time offer and
// subscription plan (the stand-in's catalogue gives every product both, at one price).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {

    private final String productId;
    private final String type;
    private final Price price;

    ProductDetails(String productId, String type, Price price) {
        this.productId = productId;
        this.type = type;
        this.price = price;
    }

    public String d() {
        return productId;
    }

    public String e() {
        return type;
    }

    public OneTimePurchaseOfferDetails c() {
        return new OneTimePurchaseOfferDetails(price);
    }

    public List<SubscriptionOfferDetails> f() {
        return Collections.singletonList(new SubscriptionOfferDetails(productId + ":monthly", price));
    }

    @Override
    public String toString() {
        return "ProductDetails " + productId + " " + type + " " + price.formatted;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final Price price;

        OneTimePurchaseOfferDetails(Price price) {
            this.price = price;
        }

        public String a() {
            return price.formatted;
        }

        public long b() {
            return price.micros;
        }

        public String c() {
            return price.currency;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final Price price;

        SubscriptionOfferDetails(String offerToken, Price price) {
            this.offerToken = offerToken;
            this.price = price;
        }

        public String d() {
            return offerToken;
        }

        public PricingPhases e() {
            return new PricingPhases(Collections.singletonList(new PricingPhase(price)));
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> phases;

        PricingPhases(List<PricingPhase> phases) {
            this.phases = phases;
        }

        public List<PricingPhase> a() {
            return phases;
        }
    }

    public static final class PricingPhase {
        private final Price price;

        PricingPhase(Price price) {
            this.price = price;
        }

        public String c() {
            return price.formatted;
        }

        public long d() {
            return price.micros;
        }

        public String e() {
            return price.currency;
        }
    }
}
