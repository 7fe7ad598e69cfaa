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

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return type;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return new OneTimePurchaseOfferDetails(price);
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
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

        public String getFormattedPrice() {
            return price.formatted;
        }

        public long getPriceAmountMicros() {
            return price.micros;
        }

        public String getPriceCurrencyCode() {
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

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(Collections.singletonList(new PricingPhase(price)));
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> phases;

        PricingPhases(List<PricingPhase> phases) {
            this.phases = phases;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return phases;
        }
    }

    public static final class PricingPhase {
        private final Price price;

        PricingPhase(Price price) {
            this.price = price;
        }

        public String getFormattedPrice() {
            return price.formatted;
        }

        public long getPriceAmountMicros() {
            return price.micros;
        }

        public String getPriceCurrencyCode() {
            return price.currency;
        }
    }
}
