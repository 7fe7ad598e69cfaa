/*
 * Tests frequency caps that persist through the Context's storage. A Bigo unit's total impressions
 * outlast a new instance while its session count starts again. A FrequencyCapper waits its
 * interval between shows, stops at its maximum count, keeps that count for a new capper on the
 * same id, and clears it on reset.
 */
package app.ads6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ads.BigoStart;
import android.content.Context;
import app.ads.interstitial.BigoInterstitialAd;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** app.ads6 is instrumented so that its wall clock follows the test's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ads6")
public class FrequencyCapTest {

    /**
     * Each call builds a new instance, as after an app restart, with a cap of one per session and
     * two in all.
     */
    private static BigoInterstitialAd unit(Context context) {
        BigoInterstitialAd unit = new BigoInterstitialAd(context, "unit-1", "app-1", "inter-1", 1);
        unit.setMaxSession(1);
        unit.setMaxTotal(2);
        return unit;
    }

    @Test
    public void anAdUnitsTotalSurvivesARestartWhileItsSessionStartsAfresh() {
        Context context = BigoStart.context();
        BigoInterstitialAd unit = unit(context);
        assertFalse(unit.isCapped());
        unit.recordImpression();
        // One impression reaches the session cap.
        assertTrue(unit.isCapped());

        // the app starts again
        BigoInterstitialAd again = unit(context);
        // A new instance starts its session at zero, so it can show again.
        assertFalse(again.isCapped());
        again.recordImpression();
        // The total of two counts the first instance's impression, read back from storage.
        assertEquals(2, again.getTotalCount());
        // A further new instance is capped by the total even with its session empty.
        assertTrue(unit(context).isCapped());
    }

    @Test
    public void aCapperHoldsBackForItsIntervalAndKeepsItsCountAcrossARestart() {
        // the test's wall clock starts near 0; a device's reads the date
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        Context context = BigoStart.context();
        FrequencyCapper capper = new FrequencyCapper(context, "unit-9");
        capper.setMaxCount(2);
        // After a show, the next one must wait 30 seconds.
        capper.setMaxAgeSeconds(30);
        assertTrue(capper.canShow());
        capper.recordShown();
        assertFalse(capper.canShow());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        // At 31 seconds the interval has passed.
        assertTrue(capper.canShow());
        capper.recordShown();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        // After the second show the count of 2 equals the maximum, so passing the interval no
        // longer allows a show.
        assertFalse(capper.canShow());

        FrequencyCapper again = new FrequencyCapper(context, "unit-9");
        again.setMaxCount(2);
        // A capper built again on the same id reads the stored count of 2, and reset clears it.
        assertFalse(again.canShow());
        again.reset();
        assertTrue(again.canShow());
    }
}
