/*
 * Forwards analytics events, screens, values and errors to PublishSdk, and times named events.
 * markStart records a start time for each event name in a shared map, and access to that map is
 * synchronized on the map itself. stopTimer or getElapsedTime must then be called with the same
 * name to report the duration and clear the entry.
 */
package app.device;

import android.content.Context;

import com.miterix.fyber.common.publish.PublishSdk;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    /**
     * Start times in epoch milliseconds, keyed by event name. Calling markStart again for the same
     * name overwrites the earlier time.
     */
    private static final Map<String, Long> startTimes = new HashMap<>();


    public static long getElapsedTime(final Context context, final String action) {
        // Passes 2147483 as the seconds bound, so only elapsed times under that many seconds are
        // reported.
        return stopTimer(context, action, 2147483);
    }

    public static void markStart(final Context context, final String event) {
            synchronized (startTimes) {
                startTimes.put(event, System.currentTimeMillis());
            }
        }
    public static void trackEvent(final Context context, String action) {
        PublishSdk.onEvent(context, action);
    }
    public static long stopTimer(final Context context, String event, int maxSeconds) {
        int elapsed = 0;
        try {
            synchronized (EventTracker.startTimes) {
                final Long value = EventTracker.startTimes.get(event);
                if (value != null) {
                    elapsed = (int) (System.currentTimeMillis() - value);
                    // Only positive durations whose whole seconds are below maxSeconds are sent.
                    // For example, 4500 ms with maxSeconds 5 gives 4 and is reported, while 5000
                    // ms gives 5 and is not. The entry is removed either way, and 0 is returned
                    // when no start time exists.
                    if (elapsed > 0 && elapsed / 1000 < maxSeconds) {
                        trackEventWithDuration(context, event, null, elapsed);
                    }
                    EventTracker.startTimes.remove(event);
                }
            }
        } catch (Exception ex) {
            return 0;
        }
        return elapsed;
    }
    public static void trackScreen(final Context context, String screen) {
        PublishSdk.onScreen(context, screen);
    }
    public static void trackEventWithValue(final Context context, String event, String value) {
        PublishSdk.onEvent(context, event, value);
    }
    public static void trackEventWithParams(final Context context, String event, Map<String, String> params) {
        PublishSdk.onEvent(context, event, params);
    }
    public static void trackEventWithDuration(Context context, final String event, final Map<String, String> params, final int duration) {
        PublishSdk.onEventValue(context, event, params, duration);
    }
    public static void trackEventInRange(Context context, final String event, final Map<String, String> params, final int duration, final int maxDuration) {
        // Durations at or below zero, or at or above maxDuration, are dropped without reporting.
        if (duration > 0 && duration < maxDuration) {
            PublishSdk.onEventValue(context, event, params, duration);
        }
    }
    public static void trackException(Context context, final Throwable error) {
        PublishSdk.reportError(context, error);
    }
}
