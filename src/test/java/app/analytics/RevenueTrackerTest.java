package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.miterix.fyber.common.adjust.AdjustSdk;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RevenueTrackerTest {

    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The JSON keys, event names, thresholds and tokens are hidden strings, which read "". */
    @Test
    public void adRevenueGameEventsThresholdsAndPushToken() throws Exception {
        AdjustSdk.initAdjust(RuntimeEnvironment.getApplication(), "app-token");
        RevenueTracker tracker = RevenueTracker.getInstance();
        tracker.init();
        tracker.setRemoteConfig("{\"\":0.01}");

        tracker.onPurchase("{\"\":0.05}");
        // the JSON event, five threshold crossings, the daily sum and one weighted event
        assertEquals(8, log("FirebaseAnalytics").size());
        assertTrue(log("Adjust").contains("event "));

        revenue.track.RevenueTracker.getInstance().trackJsonRevenue("{\"\":0.05}");
        assertTrue(log("AppEventsLogger").get(0).startsWith(" 0.39"));

        tracker.logJsonBundle("level_up", "{\"level\":3,\"mode\":\"hard\"}");
        String bundle = log("FirebaseAnalytics").get(8);
        assertTrue(bundle.startsWith("level_up ") && bundle.contains("level=3") && bundle.contains("mode=hard"));
        revenue.track.RevenueTracker.getInstance().logJsonEvent("level_up", "{\"level\":3}");
        assertTrue(log("AppEventsLogger").get(1).startsWith("level_up ") && log("AppEventsLogger").get(1).contains("level=3"));

        tracker.registerToken();
        shadowOf(Looper.getMainLooper()).idle();
        // the token goes to the event log as a property (the uploader logs each entry's name)
        assertTrue(log("").contains("push_token"));
    }
}
