/*
 * Sends one call of each JsBridge analytics and messaging method, then checks where each one ended
 * up. Named events land in the event log uploader's queue, typed dispatches 2 and 3 land in the
 * Firebase and Facebook logs, and the error and the dialog, overlay, popup and request calls land
 * in the PublishSdk log. The uploader's entries are read only from the index recorded before the
 * calls, so anything it logged during startup is left out.
 */
package app.activity;

import static app.activity.GameStart.logs;
import static app.activity.GameStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.activity2.JsBridge;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class BridgeAnalyticsTest {

    @Test
    public void theGamesEventsReachTheEventLogFirebaseFacebookAndThePublishingSdk() throws Exception {
        new GameStart();
        run(1);
        // Marks where this test's uploader entries begin.
        int uploader = logs("").size();
        JsBridge.logEventSimple("level_up", "5");
        JsBridge.logEvent("no_value", "", false);
        JsBridge.sendEvent("shop", Map.of("item", "gem"));
        JsBridge.logJsonEvent("json", new JSONObject(), false);
        JsBridge.logCountedSimple("win");
        JsBridge.logTrack("track", "v");
        JsBridge.logMessage("prop", "v");
        JsBridge.dispatchByType(1, "typed", "{\"a\":1}");
        JsBridge.dispatchByType(2, "firebase", "{\"a\":1}");
        JsBridge.dispatchByType(3, "facebook", "{\"a\":1}");
        JsBridge.showDialog("screen");
        JsBridge.openOverlay("e", "v");
        JsBridge.showPopup("p", Map.of("k", "v"));
        JsBridge.sendRequest("d", Map.of("k", "v"), 5);
        JsBridge.publishMessage("boom");
        // Half a second lets work posted to the main looper finish before the logs are read.
        run(0.5);

        // the event log's uploader logs each event it queues under its hidden tag, and "" for a flush
        List<String> queued = logs("").subList(uploader, logs("").size()).stream()
                .filter(name -> !name.isEmpty()).collect(Collectors.toList());
        // "no_value", sent with an empty value and false, never reaches the queue, and neither do
        // the Firebase and Facebook dispatches.
        assertEquals(List.of("level_up", "shop", "json", "win", "track", "prop", "typed"), queued);
        // Firebase is checked with contains because its log may hold other entries; the Facebook
        // log must hold exactly this one.
        assertTrue(logs("FirebaseAnalytics").contains("firebase Bundle[{a=1}]"));
        assertEquals(List.of("facebook Bundle[{a=1}]"), logs("AppEventsLogger"));
        assertTrue(logs("PublishSdk").containsAll(List.of("error boom", "event screen", "event e v",
                "event p {k=v}", "event d {k=v} 5")));
    }
}
