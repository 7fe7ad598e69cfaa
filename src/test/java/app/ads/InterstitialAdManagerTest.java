/*
 * Tests the interstitial slot. A load answers after a second with revenue 10 from AppLovin, the
 * show records its time, and the reload after the hide fails offline. Failed reloads are retried
 * with delays that double.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    @Test
    public void loadShowHideReloadAndBackoffOnFailure() {
        MaxStart max = new MaxStart();
        InterstitialAdManager interstitial = InterstitialAdManager.getInstance();
        interstitial.setListener(max.recorder()).load(max.activity);
        // The load answers on the looper, so the slot is not ready until time passes.
        assertFalse(interstitial.isReady("level_end"));
        MaxStart.idle(1);
        assertTrue(interstitial.isReady("level_end"));
        assertEquals(10, interstitial.getRevenue(), 1e-9);
        assertEquals("AppLovin", interstitial.getNetworkName());

        interstitial.show(max.activity, "level_end");
        MaxStart.idle(1);
        assertTrue(interstitial.getLastShowTime() > 0);

        // offline from here: the reload after the hide fails, and is retried after 1 s, then 2 s, then 4 s
        ConnectivityManager connectivity = (ConnectivityManager) max.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline from here, every reload fails.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MaxStart.idle(4.6);
        // The first retry has not yet run: two loads so far, the initial one and the one after the
        // hide.
        assertEquals(List.of("loaded ", "displayed level_end", "hidden level_end", "failed level_end"), max.callbacks);
        assertEquals(2, MaxStart.count("load INTER unit-1"));
        // One second later the first retry runs, the third load.
        MaxStart.idle(1);
        assertEquals(3, MaxStart.count("load INTER unit-1"));
        MaxStart.idle(2.3);
        assertEquals(3, MaxStart.count("load INTER unit-1"));
        // The next retry comes two seconds later: still three loads at 2.3 s, four by 2.5 s.
        MaxStart.idle(0.2);
        assertEquals(4, MaxStart.count("load INTER unit-1"));
        MaxStart.idle(4.3);
        assertEquals(4, MaxStart.count("load INTER unit-1"));
        // Then four seconds: still four loads at 4.3 s, five by 4.5 s.
        MaxStart.idle(0.2);
        assertEquals(5, MaxStart.count("load INTER unit-1"));
        assertFalse(interstitial.isReady("level_end"));
        // After the failures nothing is ready and the revenue is back to 0.
        assertEquals(0, interstitial.getRevenue(), 1e-9);
    }
}
