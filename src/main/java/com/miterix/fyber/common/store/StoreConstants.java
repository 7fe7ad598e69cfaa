/*
 * Names of the purchase funnel's events, as passed to the event log.
 */
package com.miterix.fyber.common.store;

/**
 * Names of the purchase funnel's events.
 */
public class StoreConstants {
    public static final String EVENT_PURCHASE_REQUESTED = "purchase_requested";
    public static final String EVENT_FLOW_LAUNCHED = "purchase_flow_launched";
    public static final String EVENT_FLOW_FAILED = "purchase_flow_failed";
    public static final String EVENT_PURCHASE_FAILED = "purchase_failed";
    public static final String EVENT_PURCHASE_CONSUMED = "purchase_consumed";

    /**
     * These five names are aliases: each one has the same string value as the constant it points
     * to, so the event log cannot tell an alias apart from its target.
     */
    public static final String EVENT_PURCHASE_START = EVENT_PURCHASE_REQUESTED;
    public static final String EVENT_PURCHASE_SUCCESS = EVENT_FLOW_LAUNCHED;
    public static final String EVENT_PURCHASE_FAILURE = EVENT_FLOW_FAILED;
    public static final String EVENT_PURCHASE_UPDATE = EVENT_PURCHASE_FAILED;
    public static final String EVENT_PURCHASE_CONSUME = EVENT_PURCHASE_CONSUMED;
    /**
     * The rest are names of their own, each with a distinct value.
     */
    public static final String EVENT_PURCHASE_ORDERED = "purchase_ordered";
    public static final String EVENT_ORDER_CREATED = "purchase_order_created";
    public static final String EVENT_SUBSCRIPTION_ORDER_SENT = "subscription_order_sent";
    public static final String EVENT_PURCHASE_GRANTED = "purchase_granted";
    public static final String EVENT_PURCHASE_DELIVERED = "purchase_delivered";
}
