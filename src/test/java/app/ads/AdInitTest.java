/*
 * Initialises MediationSdk with a config whose single key gives every unit "unit-1", builds an
 * Activity and calls initBanner with a container. After one second of looper time it checks that
 * AppLovin is initialised, that MAX received six loads in order, and that the interstitial and
 * rewarded managers report ready for their placements.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import com.applovin.sdk.AppLovinSdk;
import com.miterix.fyber.display.MediationSdk;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdInitTest {

    @Test
    public void initBannerStartsMaxLoadsTheFullScreenAdsAndAttachesTheBanners() {
        // the config's keys are hidden strings, which all read "": every unit gets the one id
        MediationSdk.initFromConfig(RuntimeEnvironment.getApplication(), Map.of("", "unit-1"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        admanager.AdManager.getInstance().initBanner(activity, new FrameLayout(activity));
        MaxStart.idle(1);

        assertTrue(AppLovinSdk.getInstance(activity).isInitialized());
        // Each of the three formats is loaded twice: the first round starts with rewarded, the
        // second with the interstitial, and each round ends with the banner.
        assertEquals(List.of("load REWARDED unit-1", "load INTER unit-1", "load BANNER unit-1",
                        "load INTER unit-1", "load REWARDED unit-1", "load BANNER unit-1"),
                MaxStart.appLovin().stream().filter(m -> m.startsWith("load")).collect(java.util.stream.Collectors.toList()));
        // Both managers are ready because their loads finished within the second of idling above.
        assertTrue(InterstitialAdManager.getInstance().isReady("level"));
        assertTrue(RewardedAdManager2.getInstance().isReady("coins"));
    }
}
