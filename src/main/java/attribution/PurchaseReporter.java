package attribution;

import com.miterix.fyber.common.adjust.AdjustSdk;

/**
 * Reports an in-app purchase to the attribution SDK: the Adjust event mapped to the purchase's kind,
 * with its revenue in US dollars and its order id.
 */
public class PurchaseReporter {

    public void report(String kind, double usdPrice, String orderId) {
        AdjustSdk.trackMappedEvent(kind, usdPrice, "USD", orderId);
    }
}
