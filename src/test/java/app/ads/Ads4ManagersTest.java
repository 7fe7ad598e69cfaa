package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.adkit.AdItem;
import app.adkit.AdListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import requests.RequestCallback;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Ads4ManagersTest {

    private final List<String> events = new ArrayList<>();

    private static List<String> shows() {
        return MaxStart.appLovin().stream().filter(m -> m.startsWith("show")).collect(Collectors.toList());
    }

    @Test
    public void directUnitsShowThroughTheFirstListAndTheWaterfallShowsItsFirstReadyUnit() throws Exception {
        MaxStart max = new MaxStart();
        // every key of the ad config is a hidden string, which reads "": each direct manager makes its video unit
        analytics.sdk.SdkFacade.init(RuntimeEnvironment.getApplication(), Map.of("", "app-1"), false);
        admanager.AdManager.getInstance().initBanner(max.activity, null);
        admanager.AdManager.getInstance().addRequestListener(new RequestCallback() {
            @Override
            public void onRequestFilled(String unit) {
                events.add("filled " + unit);
            }

            @Override
            public void onRequestFailed(String unit) {
                events.add("failed " + unit);
            }

            @Override
            public void onRequestExpired(String unit) {
                events.add("expired " + unit);
            }

            @Override
            public void onRequestClosed(String unit) {
                events.add("closed " + unit);
            }
        });
        AdManager facade = AdManager.getInstance();
        facade.prepare("coins");
        // the special units ask their managers, whose units start loading when first asked
        assertFalse(facade.isReady("coins"));
        MaxStart.idle(1);
        assertTrue(facade.isReady("coins"));
        facade.show(max.activity, "coins");
        MaxStart.idle(6);
        assertEquals(List.of("show REWARDED  coins"), shows());
        // both managers' video units have the one (hidden) unit id, so the MAX video reports to the last to
        // load it, the interstitial manager's: its shown and closed reach the request listener
        assertEquals(List.of("filled ", "expired "), events);
        events.clear();

        analytics.sdk.SdkFacade.setListener(new AdListener() {
            @Override
            public void onAdShown(AdItem item) {
                events.add("shown");
            }

            @Override
            public void onAdClosed(AdItem item) {
                events.add("closed");
            }
        });
        // a waterfall unit's id is read under a hidden key too: units whose id reads "" are kept
        analytics.sdk.SdkFacade.loadWaterfall(new JSONArray("[{\"\":\"\"},{\"\":\"other\"},{\"\":\"\"}]"));
        MaxStart.idle(1);
        assertTrue(analytics.sdk.SdkFacade.hasWaterfallAd("level"));
        analytics.sdk.SdkFacade.showWaterfallAd(max.activity, "level");
        MaxStart.idle(6);
        assertEquals(List.of("shown", "closed"), events);
        assertEquals(List.of("show REWARDED  coins", "show INTER  level"), shows());
        // the two kept units loaded, and the shown one again once it closed
        assertEquals(3, MaxStart.count("load INTER "));
    }
}
