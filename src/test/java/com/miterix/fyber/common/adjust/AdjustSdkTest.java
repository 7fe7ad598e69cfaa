/*
 * Runs the AdjustSdk wrapper through one session, checked against the lines it logs under the
 * Adjust tag. The session covers start, events tracked through a name-to-token map, pause and
 * resume, then attribution after the main looper advances one second. Mapped events log their
 * tokens, an unmapped name returns false, and an event sent while paused is logged as queued.
 * Afterwards an adid exists and the stored time is positive.
 */
package com.miterix.fyber.common.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdjustSdkTest {

    private static List<String> adjustLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Adjust keeps static state, so its jobs run as one start. */
    @Test
    public void startEventsByKeyPauseAndAttribution() {
        Application app = RuntimeEnvironment.getApplication();
        AdjustSdk.initAdjust(app, "app-token");
        assertTrue(adjustLog().get(0).startsWith("onCreate app-token"));
        // No attribution has arrived yet, so the JSON is empty.
        assertEquals("", AdjustSdk.getAttributionJson());

        Map<String, String> tokens = new HashMap<>();
        tokens.put("level_up", "tok1");
        tokens.put("purchase", "tok2");
        AdjustSdk.setGlobalParameters(tokens);
        assertTrue(AdjustSdk.trackMappedEventOnly("level_up"));
        assertTrue(AdjustSdk.trackMappedEventRevenue("purchase", 1.99, "USD"));
        // No token exists for this name, so it returns false and adds no log line, as the exact
        // list below confirms.
        assertFalse(AdjustSdk.trackMappedEventOnly("unknown"));
        AdjustSdk.pauseTracking();
        AdjustSdk.trackNamedEventOnly("level_up");
        AdjustSdk.resumeTracking();
        List<String> log = adjustLog();
        // subList(1, ...) skips the start line checked above.
        assertEquals(List.of("event tok1", "event tok2 revenue 1.99 USD", "onPause", "queued tok1", "onResume"),
                log.subList(1, log.size()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // log.size() indexes the first line added after the earlier snapshot, here the
        // attribution.
        assertEquals("attribution Organic", adjustLog().get(log.size()));
        assertNotNull(AdjustSdk.getAdid());
        // Every attribution field goes under a hidden key, so the JSON keeps none of them; the network
        // is saved under a hidden key too, where the elapsed time then overwrites it.
        assertEquals("{}", AdjustSdk.getAttributionJson());
        assertTrue(AdjustUtils.getLong2(app, "", 0) > 0);
        assertThrows(ClassCastException.class, AdjustSdk::getSavedNetworkName);
    }
}
