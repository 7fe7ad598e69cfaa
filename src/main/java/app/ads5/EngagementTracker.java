/*
 * Counts app launches in preferences and turns those counts into analytics events. trackLaunch
 * records the install time and builds the milestone set, then fetches Firebase and restarts the
 * session count when the rolling 24-hour window moves on. It then raises the windowed session
 * count and a lifetime open count, and sends events to Adjust, Firebase and the event logger at
 * fixed thresholds. reportMilestone and maybeSendRetentionEvents then act on the install day (0, 1
 * or 2). The firebaseAnalytics field stays null unless FeatureFlags enables analytics, and every
 * Firebase send is skipped while it is null.
 */
package app.ads5;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.miterix.fyber.common.adjust.AdjustSdk;
import com.miterix.fyber.common.log.EventLog;

import app.device.AppUtils;

import app.strings.FeatureFlags;

import java.util.HashSet;
import java.util.Set;

import context.ContextProvider;
import codec.StringDecoder;

public class EngagementTracker {
    /**
     * Preference keys, decoded once in the static block when the class loads.
     */
    private static String installTimeKey = "";
    private static String sessionCountKey = "";
    private static String dailyWindowKey = "";
    public static String  openCountKey = "";
    private static String dayCountKey = "";
    private static String promptShownKey = "";

    static {
        installTimeKey = StringDecoder.decode(new byte[]{}, "");
        sessionCountKey = StringDecoder.decode(new byte[]{}, "");
        dailyWindowKey = StringDecoder.decode(new byte[]{}, "");
        openCountKey = StringDecoder.decode(new byte[]{}, "");
        dayCountKey = StringDecoder.decode(new byte[]{}, "");
        promptShownKey = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Eager singleton; the private constructor keeps getInstance the only way in.
     */
    private static final EngagementTracker instance = new EngagementTracker();
    private EngagementTracker() {}

    /**
     * Windowed session counts that reportMilestone reacts to; null until initialize runs.
     */
    private Set<Integer> milestoneDays;
    public static EngagementTracker getInstance() { return instance; }
    private FirebaseAnalytics firebaseAnalytics = null;
    private final String logTag = StringDecoder.decode(new byte[]{}, "");

    // Central initialization: ensures install time is set and milestones created exactly once
    private void initialize() {
        // The install time is written only while the stored value is 0, so the first launch fixes
        // it and later launches keep it.
        if (AppUtils.getLongPref(ContextProvider.getApplication(), installTimeKey, 0) == 0) {
            AppUtils.putLongPref(ContextProvider.getApplication(), installTimeKey, System.currentTimeMillis());
        }
        // The null check builds the set once per process, however many launches are tracked.
        if (milestoneDays == null) {
            milestoneDays = new HashSet<>();
            milestoneDays.add(3);
            milestoneDays.add(5);
            milestoneDays.add(10);
            milestoneDays.add(15);
            milestoneDays.add(20);
            milestoneDays.add(25);
            milestoneDays.add(30);
        }
        // This runs on every launch; initFirebase creates the instance only once, but it can still
        // pick it up if the flag turns on later.
        initFirebase();
    }

    private long daysSinceInstall() {
        long installTime = AppUtils.getLongPref(ContextProvider.getApplication(), installTimeKey, 0);
        if (installTime == 0) return 0;
        // Integer division counts whole elapsed days, so 47 hours after install gives 1. A clock
        // set before the install time gives a negative value.
        return (System.currentTimeMillis() - installTime) / (24L * 60 * 60 * 1000);
    }

    private boolean updateDailyWindow() {
        long lastReset = AppUtils.getLongPref(ContextProvider.getApplication(), dailyWindowKey, 0);
        long now = System.currentTimeMillis();
        // Times are cut to whole hours since the epoch. For example, lastReset at hour 100.5 and
        // now at hour 148.2 give diff 48, so the window moves two periods to hour 148.5 and keeps
        // its offset within the hour.
        int lastHour = (int) (lastReset / (60 * 60 * 1000));
        int nowHour = (int) (now / (60 * 60 * 1000));
        int diff = nowHour - lastHour;
        // Under 24 hour steps there is no reset. A never-set window (0) gives a huge diff, so the
        // first call returns true and stores now.
        if (diff >= 24) {
            // Advance by full multiples of 24 hours
            long periodsStart = lastReset + ((diff / 24) * 24L * 60 * 60 * 1000);
            long resetVal = (lastReset == 0) ? now : periodsStart;
            AppUtils.putLongPref(ContextProvider.getApplication(), dailyWindowKey, resetVal);
            return true;
        }
        return false;
    }

    private void reportMilestone(int sessionCount) {
        // Returns early if initialize has not built the set yet.
        if (milestoneDays == null) return;

        // Only exact members pass. The count rises by one per launch, so each milestone fires on
        // the launch that reaches it within a window.
        if (!milestoneDays.contains(sessionCount)) return;

        long daysSince = daysSinceInstall();

        // On install day 0, counts 3 to 15 go to Firebase (when present) and to Adjust as mapped
        // events; counts 20, 25 and 30 go to Adjust only, as named events.
        if (daysSince == 0) {
            if (sessionCount == 3) {
                if(firebaseAnalytics != null) {
                    firebaseAnalytics.b(StringDecoder.decode(new byte[]{}, ""), null);
                }
                AdjustSdk.trackMappedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            } else if (sessionCount == 5) {
                if(firebaseAnalytics != null) {
                    firebaseAnalytics.b(StringDecoder.decode(new byte[]{}, ""), null);
                }
                AdjustSdk.trackMappedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            } else if (sessionCount == 10) {
                if(firebaseAnalytics != null) {
                    firebaseAnalytics.b(StringDecoder.decode(new byte[]{}, ""), null);
                }
                AdjustSdk.trackMappedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            } else if (sessionCount == 15) {
                if(firebaseAnalytics != null) {
                    firebaseAnalytics.b(StringDecoder.decode(new byte[]{}, ""), null);
                }
                AdjustSdk.trackMappedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            } else if (sessionCount == 20) {
                AdjustSdk.trackNamedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            } else if (sessionCount == 25) {
                AdjustSdk.trackNamedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            } else if (sessionCount == 30) {
                AdjustSdk.trackNamedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            }

        } else if (daysSince == 2) {
            if (sessionCount == 3) {
                if(firebaseAnalytics != null) {
                    firebaseAnalytics.b(StringDecoder.decode(new byte[]{}, ""), null);
                }
                AdjustSdk.trackMappedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            } else if (sessionCount == 5) {
                if(firebaseAnalytics != null) {
                    firebaseAnalytics.b(StringDecoder.decode(new byte[]{}, ""), null);
                }
                AdjustSdk.trackMappedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            } else if (sessionCount == 10) {
                if(firebaseAnalytics != null) {
                    firebaseAnalytics.b(StringDecoder.decode(new byte[]{}, ""), null);
                }
                AdjustSdk.trackMappedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    private void maybeSendRetentionEvents(boolean isLaunch) {
        long daysSince = daysSinceInstall();
        // Only day 0 and day 1 count. The null check comes before the counter update, so with
        // analytics off, day-0 launches are never counted.
        if (daysSince > 1) return;
        if (firebaseAnalytics == null) return;
        int dayCount = AppUtils.getIntPref(ContextProvider.getApplication(), dayCountKey, 0);
        // A day-0 launch only bumps the counter. A day-0 call from checkRetention falls through
        // but fails the day-1 test, so it sends nothing.
        if (daysSince == 0 && isLaunch) {
            AppUtils.putIntPref(ContextProvider.getApplication(), dayCountKey, dayCount + 1);
            return;
        }
        // Fewer than 3 day-0 launches means no retention events.
        if (dayCount < 3) return;

        // promptShownKey is set after the loop, so this batch goes out at most once per install.
        if (daysSince == 1 && !AppUtils.getBooleanPref(ContextProvider.getApplication(), promptShownKey, false)) {
            int[] milestones = {3, 5, 8, 12, 15, 20, 25};
            // Every threshold at or below dayCount sends its own event: dayCount 9 sends the
            // events for 3, 5 and 8 in one call.
            for (int i = 0; i < milestones.length; i++) {
                if (dayCount >= milestones[i]) {
                    String eventName = "";
                    switch (i) {
                        case 0: eventName = StringDecoder.decode(new byte[]{}, ""); break;
                        case 1: eventName = StringDecoder.decode(new byte[]{}, ""); break;
                        case 2: eventName = StringDecoder.decode(new byte[]{}, ""); break;
                        case 3: eventName = StringDecoder.decode(new byte[]{}, ""); break;
                        case 4: eventName = StringDecoder.decode(new byte[]{}, ""); break;
                        case 5: eventName = StringDecoder.decode(new byte[]{}, ""); break;
                        case 6: eventName = StringDecoder.decode(new byte[]{}, ""); break;
                    }
                    firebaseAnalytics.b(eventName, null);
                }
            }
            AppUtils.putBooleanPref(ContextProvider.getApplication(), promptShownKey  , true);
        }
    }

    public void trackLaunch() {
        try {
            // Must run first so the install time exists before daysSinceInstall and the milestone
            // set exists before reportMilestone.
            initialize(); // ensure install time / milestones exist

            // The counter is zeroed before it is read, so the first launch of a new window counts
            // as 1.
            boolean reset = updateDailyWindow();
            if (reset) {
                AppUtils.putIntPref(ContextProvider.getApplication(), sessionCountKey, 0);
            }

            int sessionCount = AppUtils.getIntPref(ContextProvider.getApplication(), sessionCountKey, 0);
            sessionCount++;
            AppUtils.putIntPref(ContextProvider.getApplication(), sessionCountKey, sessionCount);
            int openCount = AppUtils.getIntPref(ContextProvider.getApplication(), openCountKey, 0);
            openCount++;
            AppUtils.putIntPref(ContextProvider.getApplication(), openCountKey, openCount);

            // These fire on every launch once the threshold is reached, not just once; a count of
            // 8 sends both events.
            if (sessionCount >= 5) {
                AdjustSdk.trackMappedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            }
            if (sessionCount >= 8) {
                AdjustSdk.trackMappedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            }
            try {
                // openCount is lifetime and is never reset here, so this payload goes out on every
                // launch from the eighth on, whenever a logger exists.
                if (openCount >= 8) {
                    if (ContextProvider.getEventLogger() != null) {
                        // The stored float defaults to 0 and is scaled by 7.85 before it goes into
                        // the payload.
                        float totalRev = AppUtils.getFloatPref(ContextProvider.getApplication(), StringDecoder.decode(new byte[]{}, ""), 0.0f);

                        android.os.Bundle params = new android.os.Bundle();
                        params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        params.putFloat(StringDecoder.decode(new byte[]{}, ""), totalRev*7.85f);
                        params.putString(StringDecoder.decode(new byte[]{}, ""), EventLog.getUid());
                        params.putString(StringDecoder.decode(new byte[]{}, ""), EventLog.getDeviceId());
                        params.putLong( StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
                        ContextProvider.getEventLogger().q(StringDecoder.decode(new byte[]{}, ""), params);
                    }
                }
            } catch (Exception e) {
                // This inner catch keeps a failed logging call from skipping the milestone and
                // retention steps below.
                e.printStackTrace();
            }

            // Receives the windowed count after this launch's increment.
            reportMilestone(sessionCount);
            maybeSendRetentionEvents(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initFirebase() {
        // The instance is created only when the flag allows it and none exists yet.
        if(FeatureFlags.isAnalyticsEnabled() && (firebaseAnalytics == null)) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(ContextProvider.getApplication());
        }
    }

    public void checkRetention() {
        // Non-launch path: day-0 counting is skipped, so only the one-time day-1 batch can be sent
        // from here.
        maybeSendRetentionEvents(false);
    }
}
