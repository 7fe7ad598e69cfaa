/*
 * Holds a store name and product id in public fields.
 */
package com.miterix.fyber.common.store;

public class PurchaseRecord {

    public static class Entry {
        public String store;
        public String productId;
    }
}
