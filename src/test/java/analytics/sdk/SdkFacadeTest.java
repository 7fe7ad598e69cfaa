package analytics.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads.BigoStart;
import app.ads4.AdItemSelector;
import app.ads4.AdRequestManager;
import app.ads4.InterstitialManager;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkFacadeTest {

    @Test
    public void initWiresTheDirectUnitsBiddingBigoAndAnyThink() {
        BigoStart.context();
        // every key of the ad config is a hidden string, which reads ""
        SdkFacade.init(RuntimeEnvironment.getApplication(), Map.of("", "app-1"), false);
        assertTrue(core.AppContext.isInitialized());
        assertTrue(InterstitialManager.getInstance().hasVideoAd());
        assertTrue(AdRequestManager.getInstance().hasVideoAd());
        assertTrue(AdItemSelector.getInstance().hasDirectItem());
        assertEquals(List.of("init app-1 app-1", "load app-1"), BigoStart.log("AnyThink"));

        // the bidding holder's Bigo video waits for the SDK, which starts and lets it load
        assertEquals(List.of("initialize app-1 {}"), BigoStart.log("Bigo"));
        BigoStart.idle(1);
        assertEquals(List.of("initialize app-1 {}", "load app-1"), BigoStart.log("Bigo"));
    }
}
