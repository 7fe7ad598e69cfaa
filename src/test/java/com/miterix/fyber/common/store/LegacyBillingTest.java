package com.miterix.fyber.common.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.android.billingclient.api.BillingClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegacyBillingTest {

    @Test
    public void withoutTheNewerFeaturesTheLegacyBackEndListsAndPrices() {
        BillingClient.setFeaturesSupported(false);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        BillingSdkTest.Recorder app = new BillingSdkTest.Recorder();
        BillingSdk.setCallback(app);

        BillingSdk.start(activity);
        BillingSdkTest.idle();
        BillingSdk.setSkus(new String[] {"gem"}, new String[] {"vip"});
        BillingSdkTest.idle();

        assertTrue(app.ready > 0);
        assertTrue(BillingSdkTest.log("Billing").stream().anyMatch(m -> m.startsWith("listed [SkuDetails gem")));
        assertEquals("$0.99", BillingSdk.getPrice("gem"));
        // 990000 is 0.99 in millionths of the currency unit: 0.99 × 1,000,000.
        assertEquals(990000L, BillingSdk.getPriceMicros("gem"));
        assertEquals("USD", BillingSdk.getCurrencyCode("gem"));
        assertEquals("$0.99", BillingSdk.getTitle("gem"));
    }
}
