package com.miterix.fyber.common.log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import server.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

    /** What the uploader logs under its (hidden, so empty) tag: each queued event's name, and "" for each flush. */
    private static List<String> uploaderLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static long flushes() throws InterruptedException {
        long count = 0;
        for (int wait = 0; wait < 20; wait++) {
            Thread.sleep(100); // the flush runs on the uploader's own thread
            count = uploaderLog().stream().filter(String::isEmpty).count();
        }
        return count;
    }

    @Test
    public void eventsReachTheUploaderWhichFlushesAfterTenAtOnceOrOnTheTimer() throws Exception {
        UploadServer server = new UploadServer().start();
        // the upload address is a setting; its key is a hidden string, which reads ""
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("", server.url()).commit();
        EventLog.init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 9; i++) {
            EventLog.logEvent("level" + i, i, false);
        }
        assertEquals(0, flushes());

        EventLog.logClientEvent("show", "ad1", "s1", "app", "max", 0.01, "android", "US", "15", "1.0");
        assertEquals(1, flushes());
        EventLog.logJsonEvent("json", new JSONObject(), true);
        assertEquals(2, flushes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(3, flushes());

        List<String> log = uploaderLog();
        assertEquals(List.of("level0", "level1", "level2", "level3", "level4", "level5", "level6", "level7", "level8", "show"),
                log.subList(0, 10));
        // A flush stops before any request: the uid and its token share one hidden preference key, so an
        // install can't hold both, and the upload URL's separators are hidden too.
        assertEquals(0, server.received.size());
    }
}
