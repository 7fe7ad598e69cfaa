package com.miterix.fyber.common.store;

/**
 * {@link StoreConstants} under its short name, with the app's own purchase steps.
 */
public class a extends StoreConstants {
    public static final String g = "purchase_ordered";
    public static final String h = "purchase_order_created";
    public static final String l = "subscription_order_sent";
    public static final String n = "purchase_granted";
    public static final String o = "purchase_delivered";
}
