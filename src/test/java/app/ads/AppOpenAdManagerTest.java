/*
 * Tests the app-open slot on one started Activity. The first showAd, with nothing loaded, only
 * asks for a load, and the second shows the ad, with a reload after the hide. Once the Activity is
 * stopped, showAd loads instead of showing.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miterix.fyber.display.MediationSdk;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdManagerTest {

    @Test
    public void showsOnTheStartedActivityReloadsAfterItAndOnlyLoadsWithoutOne() {
        MaxStart max = new MaxStart();
        AppOpenAdManager appOpen = AppOpenAdManager.getInstance();
        appOpen.setListener(max.recorder());
        appOpen.showAd();
        MaxStart.idle(1);
        // One second on the main looper lets the load answer, so the ad is ready without a show.
        assertEquals(1, MaxStart.count("load APPOPEN unit-1"));
        assertTrue(appOpen.isAdReady());

        appOpen.showAd();
        MaxStart.idle(6);
        assertEquals(List.of("displayed ", "hidden "), max.callbacks);
        // Two loads so far: the first, plus the reload that follows the hide.
        assertEquals(2, MaxStart.count("load APPOPEN unit-1"));

        // Releasing the SDK loads the second app-open slot on the same unit, the third load.
        MediationSdk.release();
        MaxStart.idle(1);
        assertTrue(AppOpenAd.getInstance().isReady());

        // once the Activity has stopped, neither slot has one to show on: showAd loads instead
        max.controller.pause().stop();
        assertFalse(appOpen.isAdReady());
        assertFalse(AppOpenAd.getInstance().isReady());
        appOpen.showAd();
        MaxStart.idle(6);
        // The show count stays at one, from the shown ad, so the stopped Activity got no show, and
        // the fourth load came from showAd instead.
        assertEquals(1, MaxStart.count("show APPOPEN unit-1 null"));
        assertEquals(4, MaxStart.count("load APPOPEN unit-1"));
    }
}
