/*
 * Drives one SplashAdManager through two show cycles against an SDK started before the manager is
 * built, recording each load and interaction callback as a string in events. The first show runs
 * to its own finish, the second is cut short by SplashAd.skipOnScreen, and after each one the
 * manager loads a fresh ad, so the final list holds three "loaded" entries. Both listeners are set
 * before the looper runs again, which is why the first load reaches the load listener.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;

@RunWith(RobolectricTestRunner.class)
public class SplashAdManagerTest {

    /**
     * Shared by both listeners so the final assertion checks the order across load and interaction
     * callbacks together.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void splashLoadsShowsAndItsFinishOrSkipReachesTheListenerThenReloads() {
        BigoStart.context();
        BigoStart.startSdk("app-1");
        BigoStart.idle(1);
        SplashAdManager splash = new SplashAdManager("app-1", "splash-1", true);
        splash.setLoadListener(new AdLoadListener<SplashAd>() {
            @Override
            public void onAdLoaded(SplashAd ad) {
                events.add("loaded");
            }

            @Override
            public void onError(AdError error) {
                events.add("error " + error.getCode());
            }
        });
        splash.setInteractionListener(new SplashAdInteractionListener() {
            @Override
            public void onAdFinished() {
                events.add("finished");
            }

            @Override
            public void onAdSkipped() {
                events.add("skipped");
            }

            @Override
            public void onAdError(AdError error) {
                events.add("show error");
            }

            @Override
            public void onAdImpression() {
                events.add("impression");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdOpened() {
                events.add("opened");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        });
        // The first load completes within this one second.
        BigoStart.idle(1);
        assertTrue(splash.isAdReady());
        splash.show();
        BigoStart.idle(1);
        // A second into the show, the ad is on screen and the manager no longer reports one ready.
        assertFalse(splash.isAdReady());
        // Five more seconds cover the splash running to "finished" and the reload that follows it.
        BigoStart.idle(5);
        assertTrue(splash.isAdReady());
        splash.show();
        BigoStart.idle(1);
        // The skip comes one second into the second show, so this cycle ends in "skipped" instead
        // of "finished".
        SplashAd.skipOnScreen();
        BigoStart.idle(1);
        // Each cycle reads opened, impression, then finished or skipped, followed by the reload's
        // "loaded"; no click, close or show error occurs.
        assertEquals(List.of("loaded", "opened", "impression", "finished", "loaded", "opened", "impression", "skipped", "loaded"), events);
    }
}
