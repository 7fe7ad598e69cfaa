/*
 * Tests a Bigo interstitial against its two listeners. A load before the SDK starts times out with
 * error -1. Once the SDK starts, an ad arrives, is shown, clicked and closed, and is counted once.
 * A second ad that fails on screen still ends the session with a close.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads.BigoStart;
import android.content.Context;
import app.adkit.AdItem;
import app.adkit.AdListener;
import app.ads.interstitial.BigoInterstitialAd;
import app.ads6.NativeAdLoader;
import app.ads6.NativeLoadListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sg.bigo.ads.api.Ad;

@RunWith(RobolectricTestRunner.class)
public class BigoInterstitialAdTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void interstitialTimesOutThenLoadsShowsAndReportsToItsSession() {
        Context context = BigoStart.context();
        // The last constructor argument is the bid price, which getPrice returns as given.
        BigoInterstitialAd interstitial = new BigoInterstitialAd(context, "unit-1", "app-1", "inter-1", 2.5);
        // This overload takes the load result.
        interstitial.setListener(new NativeLoadListener() {
            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onAdLoaded(NativeAdLoader ad) {
                events.add("loaded " + ad.getUnitId());
            }
        });
        // This overload takes the on-screen events, so both listeners are kept side by side.
        interstitial.setListener(new AdListener() {
            @Override
            public void onAdShown(AdItem item) {
                events.add("shown");
            }

            @Override
            public void onAdClicked(AdItem item) {
                events.add("clicked");
            }

            @Override
            public void onAdClosed(AdItem item) {
                events.add("closed");
            }
        });
        assertEquals(2.5, interstitial.getPrice(), 0);

        // the SDK has not started: nothing answers, and the load times out after 25 s
        interstitial.load();
        // At 24.9 s nothing has fired, and by 25.1 s the timeout reports error -1.
        BigoStart.idle(24.9);
        assertEquals(List.of(), events);
        BigoStart.idle(0.2);
        assertEquals(List.of("error -1"), events);

        BigoStart.startSdk("app-1");
        BigoStart.idle(1);
        // No second load call is made: starting the SDK with the matching app id is enough for the
        // ad to arrive.
        assertEquals("loaded unit-1", events.get(1));
        assertTrue(interstitial.isReady());
        interstitial.show(null, "unit-1");
        BigoStart.idle(1);
        Ad.tapOnScreen();
        BigoStart.idle(5);
        // A tap gives a click, and the close follows within the five seconds.
        assertEquals(List.of("shown", "clicked", "closed"), events.subList(2, 5));
        // One show has been recorded against the unit's impression total.
        assertEquals(1, interstitial.getTotalCount());

        // an ad that fails on screen ends for the session as a closed one does
        interstitial.load();
        BigoStart.idle(1);
        interstitial.show(null, "unit-1");
        BigoStart.idle(1);
        Ad.failOnScreen();
        // A failure on screen reports a shown and then a closed, with no click.
        assertEquals(List.of("loaded unit-1", "shown", "closed"), events.subList(5, 8));
    }
}
