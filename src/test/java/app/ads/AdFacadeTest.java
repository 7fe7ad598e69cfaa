/*
 * Registers three ConfigSetter recorders with admanager.AdManager, as config setter, session
 * listener and event listener, and starts the ads. It then checks the callbacks in order. Every
 * slot reports its loads. A rewarded show for "coins" is followed by an interstitial while the
 * rewarded ad is on screen. The app-open slot's banner loads when first asked and then shows at
 * the top. clearAll loads the banner once more.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import app.callback.ConfigSetter;
import com.miterix.fyber.display.MediationSdk;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdFacadeTest {

    /**
     * One shared log of every recorder's calls, compared whole after each phase and cleared
     * between phases.
     */
    private final List<String> events = new ArrayList<>();

    /** The game's side, as SdkBridge registers it: each call as "who what unit". */
    private ConfigSetter setter(String who) {
        // Each method records under an event word rather than its own name, so the expected lists
        // read as ad events tagged with the slot the recorder was registered for.
        return new ConfigSetter() {
            @Override
            public void setUserId(String id) {
                events.add(who + " hidden " + id);
            }

            @Override
            public void setChannel(String key) {
                events.add(who + " failed " + key);
            }

            @Override
            public void setVersion(String key) {
                events.add(who + " rewarded " + key);
            }

            @Override
            public void setToken(String key) {
                events.add(who + " loaded " + key);
            }

            @Override
            public void setRegion(String key) {
                events.add(who + " clicked " + key);
            }

            @Override
            public void setLocale(String key) {
                events.add(who + " shown " + key);
            }
        };
    }

    @Test
    public void showsByUnitWithTheInterstitialAsFallbackPlacesTheBannerAndTheEventsReachTheGame() {
        // Every config key reads "", so every unit gets the id "unit-1".
        MediationSdk.initFromConfig(RuntimeEnvironment.getApplication(), Map.of("", "unit-1"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        admanager.AdManager ads = admanager.AdManager.getInstance();
        ads.setConfigSetter(setter("rewarded"));
        ads.addSessionListener(setter("interstitial"));
        ads.addEventListener(setter("banner"));
        ads.initBanner(activity, new FrameLayout(activity));
        MaxStart.idle(1);
        // Five loads in order: rewarded, interstitial and banner, then interstitial and rewarded
        // again, matching the two full-screen rounds MAX receives at start.
        assertEquals(List.of("rewarded loaded ", "interstitial loaded ", "banner loaded ", "interstitial loaded ", "rewarded loaded "), events);
        events.clear();

        AdManager facade = AdManager.getInstance();
        assertTrue(facade.isReady("coins"));
        facade.show(activity, "coins");
        MaxStart.idle(1);
        // the rewarded ad is on screen, so the next show falls back to the interstitial
        assertFalse(RewardedAdManager2.getInstance().isReady("coins"));
        assertTrue(facade.isReady("coins"));
        facade.show(activity, "coins");
        MaxStart.idle(6);
        // both rewarded slots share the one unit id (hidden config keys), so slot 1, the last to listen, reports
        assertEquals(List.of("rewarded shown ", "interstitial shown coins", "rewarded rewarded ", "rewarded hidden ",
                "rewarded loaded ", "interstitial hidden coins", "interstitial loaded coins"), events);
        // MAX saw two shows, both on unit-1 with placement "coins": first the rewarded one, then
        // the interstitial fallback.
        assertEquals(List.of("show REWARDED unit-1 coins", "show INTER unit-1 coins"),
                MaxStart.appLovin().stream().filter(m -> m.startsWith("show")).collect(Collectors.toList()));
        events.clear();

        // the app-open slot's banner loads when first asked, then shows at the top
        facade.showAt(activity, 2);
        // The first showAt asks for the banner; one second lets it load, so the second showAt can
        // show it.
        MaxStart.idle(1);
        facade.showAt(activity, 2);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is the last child added to the content view; only the vertical part of its
        // gravity is compared, and it must be TOP.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(List.of("banner loaded ", "banner shown "), events);

        facade.clearAll();
        MaxStart.idle(1);
        // Three banner loads in all: the two made at initBanner and one more after clearAll.
        assertEquals(3, MaxStart.count("load BANNER unit-1"));
    }
}
