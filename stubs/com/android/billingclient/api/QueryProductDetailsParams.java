// Stand-in for Google Play Billing's QueryProductDetailsParams: the products asked for.
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {

    final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> products;

        public Builder b(List<Product> products) {
            this.products = products;
            return this;
        }

        public QueryProductDetailsParams a() {
            return new QueryProductDetailsParams(products);
        }
    }

    public static final class Product {
        final String id;
        final String type;

        private Product(String id, String type) {
            this.id = id;
            this.type = type;
        }

        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private String id;
            private String type;

            public Builder b(String id) {
                this.id = id;
                return this;
            }

            public Builder c(String type) {
                this.type = type;
                return this;
            }

            public Product a() {
                return new Product(id, type);
            }
        }
    }
}
