package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** app.ads is instrumented so that its wall clock follows the test's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ads")
public class RewardedAdManagerTest {

    @Test
    public void bothSlotsRewardTheirListenerAndAStuckShowReloads() {
        MaxStart max = new MaxStart();
        RewardedAdManager2 main = RewardedAdManager2.getInstance();
        main.setListener(max.recorder()).load(max.activity);
        MaxStart.idle(1);
        main.show(max.activity, "coins");
        MaxStart.idle(6);
        assertEquals(List.of("loaded ", "displayed coins", "rewarded coins", "hidden coins", "loaded coins"), max.callbacks);
        assertEquals(10 * 2, main.getRevenue(), 1e-9);

        // displayed, but no hide comes within 45 s: the next check reloads the ad
        main.show(max.activity, "coins");
        MaxStart.idle(1);
        assertEquals(2, MaxStart.count("load REWARDED unit-1"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(44));
        assertFalse(main.isReady("coins"));
        assertEquals(2, MaxStart.count("load REWARDED unit-1"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertFalse(main.isReady("coins"));
        assertEquals(3, MaxStart.count("load REWARDED unit-1"));

        // the first slot: with the one hidden config key it shares the unit, and so the ad, with the main one
        max.callbacks.clear();
        RewardedAdManager.getInstance().setListener(max.recorder()).preload(max.activity);
        MaxStart.idle(6);
        assertTrue(RewardedAdManager.getInstance().isReady("gems"));
        RewardedAdManager.getInstance().show(max.activity, "gems");
        MaxStart.idle(6);
        assertTrue(max.callbacks.containsAll(List.of("displayed gems", "rewarded gems", "hidden gems")));
    }
}
