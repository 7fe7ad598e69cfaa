package app.device;

import android.content.Context;

import com.miterix.fyber.common.publish.PublishSdk;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    private static final Map<String, Long> startTimes = new HashMap<>();


    public static long getElapsedTime(final Context context, final String action) {
        return stopTimer(context, action, 2147483);
    }

    public static void markStart(final Context context, final String s) {
            synchronized (startTimes) {
                startTimes.put(s, System.currentTimeMillis());
            }
        }
    public static void trackEvent(final Context context, String action) {
        PublishSdk.b(context, action);
    }
    public static long stopTimer(final Context context, String s, int n) {
        int elapsed = 0;
        try {
            synchronized (EventTracker.startTimes) {
                final Long value = EventTracker.startTimes.get(s);
                if (value != null) {
                    elapsed = (int) (System.currentTimeMillis() - value);
                    // n is the upper limit in seconds for reporting the duration
                    if (elapsed > 0 && elapsed / 1000 < n) {
                        trackEventWithDuration(context, s, null, elapsed);
                    }
                    EventTracker.startTimes.remove(s);
                }
            }
        } catch (Exception ex) {
            return 0;
        }
        return elapsed;
    }
    public static void trackScreen(final Context context, String s) {
        PublishSdk.f(context, s);
    }
    public static void trackEventWithValue(final Context context, String s, String s2) {
        PublishSdk.g(context, s, s2);
    }
    public static void trackEventWithParams(final Context context, String s, Map<String, String> map) {
        PublishSdk.h(context, s, map);
    }
    public static void trackEventWithDuration(Context context, final String s, final Map<String, String> map, final int n) {
        PublishSdk.i(context, s, map, n);
    }
    public static void trackEventInRange(Context context, final String s, final Map<String, String> map, final int n, final int n2) {
        if (n > 0 && n < n2) {
            PublishSdk.i(context, s, map, n);
        }
    }
    public static void trackException(Context context, final Throwable publishSdk  ) {
        PublishSdk.j(context, publishSdk);
    }
}
