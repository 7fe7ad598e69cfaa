/*
 * Checks that Bigo loaders built before the SDK starts hold back their loads until
 * BigoStart.startSdk runs for their own app id, and then load in the order they were constructed,
 * while a loader for another app id stays idle. With the SDK already running, the app-3 loaders go
 * ahead without a start of app-3: the RewardVideoLoader built with true loads at once, and the
 * InterstitialAdManager loads when it is first asked whether it is ready.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BigoLoadersTest {

    @Test
    public void loadersWaitUntilTheSdkIsReadyForTheirAppId() {
        BigoStart.context();
        InterstitialAdManager interstitial = new InterstitialAdManager("app-1", "inter-1");
        RewardVideoLoader rewarded = new RewardVideoLoader("app-1", "video-1", true);
        SplashAdManager splash = new SplashAdManager("app-1", "splash-1", true);
        InterstitialAdManager otherApp = new InterstitialAdManager("app-2", "inter-2");
        // Ten seconds of looper time with no SDK start leave the Bigo log empty, so the loaders
        // are not waiting on a timer.
        BigoStart.idle(10);
        assertEquals(List.of(), BigoStart.log("Bigo"));

        BigoStart.startSdk("app-1");
        BigoStart.idle(1);
        // The three loads follow the order the loaders were constructed; "inter-2" never appears
        // because "app-2" is never started.
        assertEquals(List.of("initialize app-1 {}", "load inter-1", "load video-1", "load splash-1"), BigoStart.log("Bigo"));
        assertTrue(interstitial.isAdReady());
        assertTrue(rewarded.isReady());
        assertTrue(splash.isAdReady());
        assertFalse(otherApp.isAdReady());

        // once the SDK runs, a new loader goes on at once when asked to load by itself, and on request otherwise
        new RewardVideoLoader("app-3", "video-3", true);
        InterstitialAdManager later = new InterstitialAdManager("app-3", "inter-3");
        // Index 4 is the first entry after the four asserted above.
        assertEquals("load video-3", BigoStart.log("Bigo").get(4));
        // This call answers false because nothing has loaded yet, and it is what adds "load
        // inter-3" at index 5.
        assertFalse(later.isAdReady());
        assertEquals("load inter-3", BigoStart.log("Bigo").get(5));
    }
}
