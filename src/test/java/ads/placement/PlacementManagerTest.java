package ads.placement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import listener.PlacementListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** ads.placement is instrumented so that its wall clock follows the test's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ads.placement")
public class PlacementManagerTest {

    private final List<String> events = new ArrayList<>();

    private long shows() {
        return events.stream().filter(e -> e.startsWith("shown")).count();
    }

    @Test
    public void placementsShowWithinTheirCapAndReportToTheListener() {
        // the test's wall clock starts near 0; a device's reads the date
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        core.AppContext.init(RuntimeEnvironment.getApplication(), false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        PlacementManager placements = PlacementManager.getInstance();
        placements.setListener(new PlacementListener() {
            @Override
            public void onClick(String json) {
                events.add("click " + json);
            }

            @Override
            public void onReady(String json) {
                events.add("ready " + json);
            }

            @Override
            public void onImpression(String json) {
                events.add("impression " + json);
            }

            @Override
            public void onShown(String json) {
                events.add("shown " + json);
            }
        });
        // every field is read under one hidden key: "2" is the placement's id and url, at most 2 shows, 2 s apart
        placements.loadConfig("{\"\":{\"\":[{\"\":\"2\"}]}}");

        placements.load("2");
        placements.showAd(activity, "2", 0, 300, 100, 50);
        assertEquals(1, content.getChildCount());
        WebView page = (WebView) content.getChildAt(0);
        assertEquals("2", shadowOf(page).getLastLoadedUrl());
        assertEquals(50, ((ViewGroup.MarginLayoutParams) page.getLayoutParams()).topMargin);
        shadowOf(page).getWebViewClient().onPageFinished(page, "2");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> null));
        // the JSON's keys are hidden strings: each put replaces the last
        assertEquals(List.of("shown {\"\":\"\"}", "impression {\"\":\"\"}", "ready {\"\":\"\"}", "click {\"\":\"\"}"), events);

        // within 2 s of the last show it is held back; after that it shows, and the third show is past the cap
        placements.showAd(activity, "2", 0, 300, 100, 50);
        assertEquals(1, shows());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        placements.showAd(activity, "2", 0, 300, 100, 50);
        assertEquals(2, shows());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        placements.showAd(activity, "2", 0, 300, 100, 50);
        assertEquals(2, shows());

        placements.hide("2");
        assertEquals(android.view.View.GONE, page.getVisibility());
        placements.stop("2");
        assertEquals(0, content.getChildCount());
        assertTrue(placements.getAds().isEmpty());
    }
}
