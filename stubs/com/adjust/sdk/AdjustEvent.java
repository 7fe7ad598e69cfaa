// Stand-in for the Adjust SDK's event: a token, with revenue and an order id where given.
package com.adjust.sdk;

public class AdjustEvent {

    final String eventToken;
    Double revenue;
    String currency;
    String orderId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return eventToken + (revenue == null ? "" : " revenue " + revenue + " " + currency)
                + (orderId == null ? "" : " order " + orderId);
    }
}
