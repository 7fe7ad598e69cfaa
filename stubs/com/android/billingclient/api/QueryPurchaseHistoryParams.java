// Stand-in for Google Play Billing's QueryPurchaseHistoryParams: the product type asked for.
package com.android.billingclient.api;

public class QueryPurchaseHistoryParams {

    final String type;

    private QueryPurchaseHistoryParams(String type) {
        this.type = type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String type;

        public Builder setProductType(String type) {
            this.type = type;
            return this;
        }

        public QueryPurchaseHistoryParams build() {
            return new QueryPurchaseHistoryParams(type);
        }
    }
}
