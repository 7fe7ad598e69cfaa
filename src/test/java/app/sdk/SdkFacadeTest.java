/*
 * Drives SdkFacade through loading an ad-unit list, checking readiness and showing an ad, while
 * the listener records events and BigoStart.idle advances queued work. Loading produces nothing
 * until core.AppContext is initialised. After that, two of the three units load. Showing for a
 * placement opens and closes the first ready unit, which then loads again.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ads.BigoStart;
import adkit.AdEventListener;
import adkit.AdInfo;
import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkFacadeTest {

    /**
     * Listener callbacks in firing order; they are compared as whole lists, so both order and
     * count matter.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void unitListLoadsOnceAdsAreEnabledAndPaymentShowsTheFirstReadyUnit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.strings.AppContext.init(activity);
        SdkFacade.setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(AdInfo ad) {
                events.add("loaded");
            }

            @Override
            public void onAdOpened(AdInfo ad) {
                events.add("opened");
            }

            @Override
            public void onAdClosed(AdInfo ad) {
                events.add("closed");
            }

            @Override
            public void onAdClicked(AdInfo ad) {
                events.add("clicked");
            }
        });
        // every field of a unit is read under one hidden key: a unit of the known (hidden) type reads "" there
        JSONArray units = new JSONArray("[{\"\":\"\"},{\"\":\"\"},{\"\":\"other\"}]");
        SdkFacade.loadAds(units);
        BigoStart.idle(1);
        // Before core.AppContext.init, the same list gives no callbacks and no ready ad.
        assertEquals(List.of(), events);
        assertFalse(SdkFacade.hasReadyAd("shop"));

        core.AppContext.init(RuntimeEnvironment.getApplication(), false);
        SdkFacade.loadAds(units);
        BigoStart.idle(1);
        assertEquals(List.of("loaded", "loaded"), events);
        assertTrue(SdkFacade.hasReadyAd("shop"));
        assertEquals(0, SdkFacade.getReadyAdValue(), 0);

        // the first unit shows, and loads its next ad once closed
        SdkFacade.showAd(activity, "shop");
        BigoStart.idle(6);
        assertEquals(List.of("loaded", "loaded", "opened", "closed", "loaded"), events);
        // The AppLovin log shows the two loads, one show for the shop placement, and the reload
        // that followed the close.
        assertEquals(List.of("load INTER ", "load INTER ", "show INTER  shop", "load INTER "), BigoStart.log("AppLovin"));
    }
}
