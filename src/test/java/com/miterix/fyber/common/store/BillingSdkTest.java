/*
 * Runs BillingSdk through a store session, with a Recorder capturing each StoreCallback and the
 * main looper idled after every step so posted work completes. Start connects once despite a
 * second call, and product details supply price, micros, currency and title. An unpaid launch
 * returns a code 1 intent without a purchase, while paid launches deliver purchases and record
 * them or report them as subscription JSON. Restore delivers the owned items again, and
 * RevenueTracker logs the purchase value.
 */
package com.miterix.fyber.common.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.miterix.fyber.common.log.AppContext;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import revenue.track.RevenueTracker;

@RunWith(RobolectricTestRunner.class)
public class BillingSdkTest {

    /** What the app's store callback receives. */
    static final class Recorder implements StoreCallback {
        /**
         * Times onServiceReady fired; the test only needs it above zero.
         */
        int ready;
        final List<String> intents = new ArrayList<>();
        final List<Purchase> results = new ArrayList<>();
        final List<String> subscriptions = new ArrayList<>();
        final List<String> recorded = new ArrayList<>();

        @Override public void onServiceReady() { ready++; }
        @Override public void onPurchaseResult(BillingResult result, Purchase purchase, String kind) { results.add(purchase); }
        @Override public void onPurchaseIntentDone(String json) { intents.add(json); }
        @Override public void onPurchaseJsonReady(String json) { subscriptions.add(json); }
        /**
         * Keeps only the purchase JSON; the signature is dropped.
         */
        @Override public void onPurchaseRecorded(String originalJson, String signature) { recorded.add(originalJson); }
    }

    static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Runs every task posted to the main looper, so callbacks land before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startProductsBuyRestoreAndPurchaseRevenue() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AppContext.setContext(RuntimeEnvironment.getApplication());
        Recorder app = new Recorder();
        BillingSdk.setCallback(app);

        BillingSdk.start(activity);
        idle();
        // Starting again while ready adds no connection; the two connected lines come from the
        // first start.
        BillingSdk.start(activity);
        idle();
        // the wrapper's client and the back end's connection, once
        assertEquals(2, log("Billing").stream().filter("connected"::equals).count());
        assertTrue(BillingSdk.isReady());

        BillingSdk.setSkus(new String[] {"gem"}, new String[] {"vip"});
        idle();
        assertTrue(app.ready > 0);
        assertTrue(log("Billing").stream().anyMatch(m -> m.startsWith("listed [ProductDetails gem")));
        assertEquals("$0.99", BillingSdk.getPrice("gem"));
        // $0.99 is 990000 micros, at one million micros per currency unit.
        assertEquals(990000L, BillingSdk.getPriceMicros("gem"));
        assertEquals("USD", BillingSdk.getCurrencyCode("gem"));
        assertEquals("$0.99", BillingSdk.getTitle("gem"));

        BillingSdk.launchPurchaseFlow(activity, "gem", "player", "42", "pack");
        idle();
        JSONObject unpaid = new JSONObject(app.intents.get(0));
        // Before setPaid, the launch ends with code 1 and the payload echoed back, and no purchase
        // is delivered.
        assertEquals(1, unpaid.getInt("code"));
        assertEquals("pack", unpaid.getString("payload"));
        assertTrue(app.results.isEmpty());

        BillingClient.setPaid(true);
        BillingSdk.launchPurchaseFlow(activity, "gem", "player", "43", "pack");
        idle();
        BillingSdk.launchPurchaseFlow(activity, "vip", "player", "44", "pack");
        idle();
        assertEquals(0, new JSONObject(app.intents.get(1)).getInt("code"));
        // A gem and a vip purchase both reach onPurchaseResult; the gem is recorded and the vip
        // arrives as subscription JSON.
        assertEquals(2, app.results.size());
        assertEquals("gem", new JSONObject(app.recorded.get(0)).getString("productId"));
        assertEquals("vip", new JSONObject(app.subscriptions.get(0)).getString("productId"));
        // The product type and the subscription prefix are hidden and read "", so the back end takes
        // every product for a subscription: the in-app item is acknowledged, not consumed.
        assertTrue(log("Billing").contains("acknowledge token-gem-0"));

        BillingSdk.restorePurchases();
        idle();
        // both history queries (in-app, subscriptions) re-deliver the two owned purchases
        assertEquals(6, app.results.size());

        RevenueTracker.getInstance().trackPurchase(app.results.get(0), "", "gem");
        // The first result's price shows up as 0.99 at the start of the AppEventsLogger line.
        assertTrue(log("AppEventsLogger").get(0).startsWith(" 0.99 "));
    }
}
