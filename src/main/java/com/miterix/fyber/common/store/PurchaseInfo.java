/*
 * Holds a store key and SKU in public fields.
 */
package com.miterix.fyber.common.store;

public class PurchaseInfo {

    public static class Builder {
        public String storeKey;
        public String sku;
    }
}
