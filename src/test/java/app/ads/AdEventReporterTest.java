/*
 * Starts MAX, starts Adjust with a global parameter and sets a MediationSdk listener, then loads
 * and shows an interstitial for "level_end". Its display, revenue and hiding each produce an
 * Adjust event with the parameter's token, a PublishSdk event naming AppLovin and a line under the
 * empty log tag. The revenue also logs an Adjust ad-revenue line, and the listener gets three JSON
 * strings.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miterix.fyber.common.adjust.AdjustSdk;
import com.miterix.fyber.display.MediationSdk;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void adEventsReachTheEventLogAdjustAndPublishSdkAndRevenueReachesTheListener() {
        MaxStart max = new MaxStart();
        AdjustSdk.initAdjust(RuntimeEnvironment.getApplication(), "app-token");
        // the ad event's Adjust key is made of hidden strings, so it reads ""
        AdjustSdk.setGlobalParameters(Map.of("", "tok-ad"));
        List<String> forwarded = new ArrayList<>();
        MediationSdk.setListener(forwarded::add);
        // Empty-tag lines already logged before the ad are counted first, so the check below can
        // ask for at least three more.
        long queued = ShadowLog.getLogsForTag("").stream().filter(item -> item.msg.isEmpty()).count();

        InterstitialAdManager.getInstance().load(max.activity);
        MaxStart.idle(1);
        InterstitialAdManager.getInstance().show(max.activity, "level_end");
        // Six seconds of looper time covers the show, the revenue callback and the close.
        MaxStart.idle(6);

        // displayed, revenue paid and hidden: each one is an ad event
        List<String> adjust = log("Adjust");
        // Only the last four Adjust lines are compared, because the earlier ones come from the
        // start. The ad-revenue line sits between the display event and the next event.
        assertEquals(List.of("event tok-ad", "ad revenue  0.01  AppLovin unit-1 level_end", "event tok-ad", "event tok-ad"),
                adjust.subList(adjust.size() - 4, adjust.size()));
        assertEquals(List.of("event  AppLovin", "event  AppLovin", "event  AppLovin"), log("PublishSdk"));
        long events = ShadowLog.getLogsForTag("").stream().filter(item -> item.msg.isEmpty()).count();
        // A lower bound: the three ad events must add at least three empty-tag lines.
        assertTrue(events >= queued + 3);
        // the revenue JSON's keys are hidden strings: each put replaces the last
        assertEquals(List.of("{\"\":\"\"}", "{\"\":\"\"}", "{\"\":\"\"}"), forwarded);
    }
}
