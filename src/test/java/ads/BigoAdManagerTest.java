/*
 * Runs BigoAdManager under Robolectric against the BigoStart log and the Ad test hooks. It checks
 * that a shown rewarded video or interstitial is spent whether it closes offline or fails on
 * screen, and that fresh ads load afterwards. It also checks that failed shows reach the listener
 * with code 1003, including those from InterstitialAdManager.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.miterix.fyber.common.log.AppContext;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;

@RunWith(RobolectricTestRunner.class)
@Config(application = BigoAdManagerTest.ConnectedApplication.class)
public class BigoAdManagerTest {

    /** The app, answering the connectivity service's hidden name, which reads "", with that service. */
    public static class ConnectedApplication extends Application {
        @Override
        public Object getSystemService(String name) {
            // Any other name passes through to the normal lookup.
            return super.getSystemService(name.isEmpty() ? Context.CONNECTIVITY_SERVICE : name);
        }
    }

    private final List<String> showErrors = new ArrayList<>();

    /**
     * Only onAdError records anything, so showErrors lists just the failed shows.
     */
    private final AdCallback<Object> listener = new AdCallback<Object>() {
        @Override
        public void onAdError(AdError error) {
            showErrors.add("show error " + error.getCode());
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdRewarded() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdLoaded(Object ad) {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onError(AdError error) {
        }
    };

    /**
     * Counts the entries of the "Bigo" log that read exactly "load " plus the slot id, so loads of
     * other units are not counted.
     */
    private static long loads(String slotId) {
        return BigoStart.log("Bigo").stream().filter(("load " + slotId)::equals).count();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void aShownAdIsSpentWhenItClosesOrFailsTheListenerHearsOfAFailureAndAFreshAdLoads() {
        Application app = RuntimeEnvironment.getApplication();
        // Set first, so code reading the shared AppContext gets the Robolectric application.
        AppContext.setContext(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // The current online NetworkInfo is kept so connectivity can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        BigoAdManager bigo = BigoAdManager.getInstance();
        bigo.setListener(listener);
        bigo.init(app, "app-1", "video-1", "inter-1");
        // After 1.5 of BigoStart idle time, both formats must have loaded.
        BigoStart.idle(1.5);
        assertTrue(bigo.isRewardVideoReady());
        assertTrue(bigo.isInterstitialReady());

        // the network drops while the ads play: each closes spent, and none is shown again
        network.setActiveNetworkInfo(null);
        bigo.showRewardVideo();
        BigoStart.idle(6);
        bigo.showInterstitial();
        BigoStart.idle(6);
        assertFalse(bigo.isRewardVideoReady());
        assertFalse(bigo.isInterstitialReady());
        bigo.showRewardVideo();
        bigo.showInterstitial();
        // Only one show per unit is logged; the repeat calls after the ads were spent show
        // nothing.
        assertEquals(List.of("show video-1", "show inter-1"),
                BigoStart.log("Bigo").stream().filter(message -> message.startsWith("show ")).collect(Collectors.toList()));

        // back online, the ready check loads fresh ads; one that fails on screen is dropped and replaced
        network.setActiveNetworkInfo(online);
        bigo.isRewardVideoReady();
        bigo.isInterstitialReady();
        BigoStart.idle(1);
        bigo.showRewardVideo();
        BigoStart.idle(1);
        Ad.failOnScreen();
        // An ad that failed on screen is dropped, so the ready check right after reports false.
        assertFalse(bigo.isRewardVideoReady());
        bigo.showInterstitial();
        BigoStart.idle(1);
        Ad.failOnScreen();
        assertFalse(bigo.isInterstitialReady());
        BigoStart.idle(1);
        // Three loads per unit are expected: the one at init, the one the online ready checks
        // started, and the replacement after the on-screen failure.
        assertEquals(3, loads("video-1"));
        assertEquals(3, loads("inter-1"));
        assertTrue(bigo.isRewardVideoReady());
        assertTrue(bigo.isInterstitialReady());

        // the interstitial loader of the ad units tells its listener of a failed show too
        InterstitialAdManager interstitial = new InterstitialAdManager("app-1", "inter-2");
        // A raw AdCallback cast, covered by the method's suppressed warnings.
        interstitial.setListener((AdCallback) listener);
        interstitial.isAdReady();
        BigoStart.idle(1);
        interstitial.show();
        BigoStart.idle(1);
        Ad.failOnScreen();
        // There is one error per Ad.failOnScreen() call; the offline closes add none.
        assertEquals(List.of("show error 1003", "show error 1003", "show error 1003"), showErrors);
    }
}
