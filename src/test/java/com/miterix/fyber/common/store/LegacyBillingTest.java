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
        BillingSdk.o(app);

        BillingSdk.l(activity);
        BillingSdkTest.idle();
        BillingSdk.q(new String[] {"gem"}, new String[] {"vip"});
        BillingSdkTest.idle();

        assertTrue(app.ready > 0);
        assertTrue(BillingSdkTest.log("Billing").stream().anyMatch(m -> m.startsWith("listed [SkuDetails gem")));
        assertEquals("$0.99", BillingSdk.f("gem"));
        assertEquals(990000L, BillingSdk.a("gem"));
        assertEquals("USD", BillingSdk.e("gem"));
        assertEquals("$0.99", BillingSdk.g("gem"));
    }
}
