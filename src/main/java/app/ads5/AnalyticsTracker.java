/*
 * Sends a one-off event to Firebase and to Adjust when the app runs more than 24 and at most 48
 * whole hours after the first launch time stored in preferences. track creates the Firebase
 * instance first, then runs the Firebase step and then the Adjust step. Each step reads the stored
 * time again and keeps its own boolean preference, so it fires at most once.
 */
package app.ads5;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.miterix.fyber.common.adjust.AdjustSdk;

import app.codec.StringDecoder;
import app.context.ContextProvider;
import app.device.AppUtils;

import app.strings.AppContext;
import app.strings.FeatureFlags;

public class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    /**
     * Preference keys, all assigned in the static block below.
     */
    private static String timeTrackerKey = "";
    private static String adjustEventKey = "";
    private static String firstLaunchKey = "";

    static {
        timeTrackerKey = StringDecoder.decode(new byte[]{}, "");
        adjustEventKey = StringDecoder.decode(new byte[]{}, "");
        firstLaunchKey = StringDecoder.decode(new byte[]{}, "");
    }

    private final String prefsKey = StringDecoder.decode(new byte[]{}, "");
    public boolean enabled = false;
    private FirebaseAnalytics firebaseAnalytics = null;

    private AnalyticsTracker() {
    }

    /**
     * Returns silently until initFirebase has created the instance, which is why track calls
     * initFirebase first.
     */
    private void trackFirebaseEvent() {
        if (firebaseAnalytics == null) {
            return;
        }
        // Passes only when the hour count is 25 through 48.
        if (getDaysSinceFirstLaunch() <= 24 || getDaysSinceFirstLaunch() > 48) {
            return;
        }

        boolean eventTracked = AppUtils.getBooleanPref(AppContext.getApplication(), timeTrackerKey,
                false);
        if (!eventTracked) {
            firebaseAnalytics.b(StringDecoder.decode(new byte[]{}, ""),
                    null);
            // Set after the event call, so later runs inside the window skip the event.
            AppUtils.putBooleanPref(AppContext.getApplication(), timeTrackerKey, true);
        }
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    // Hours elapsed since the first recorded launch; stores the launch time on the first call
    private int getDaysSinceFirstLaunch() {
        // Both times are cut to whole hours before subtracting. For example, stored 10:59 and
        // current 11:01 in the same day give 1, while 10:01 and 10:59 give 0.
        long firstLaunchTime = AppUtils.getLongPref(AppContext.getApplication(), firstLaunchKey, 0);
        long currentTime = System.currentTimeMillis();
        int hoursSinceLaunch = (int) (currentTime / (60 * 60 * 1000));
        int hoursSinceFirstLaunch = (int) (firstLaunchTime / (60 * 60 * 1000));
        if (firstLaunchTime == 0) {
            AppUtils.putLongPref(AppContext.getApplication(), firstLaunchKey, currentTime);
        }
        return hoursSinceLaunch - hoursSinceFirstLaunch;
    }

    /**
     * Public and independent of Firebase, so it can run on its own with the same hour window and
     * its own once-only preference.
     */
    public void trackAdjustEvent() {
        if (getDaysSinceFirstLaunch() <= 24 || getDaysSinceFirstLaunch() > 48) {
            return;
        }

        boolean eventTracked = AppUtils.getBooleanPref(AppContext.getApplication(), adjustEventKey,
                false);
        if (!eventTracked) {
            AdjustSdk.trackNamedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            AppUtils.putBooleanPref(AppContext.getApplication(), adjustEventKey, true);
        }
    }

    /**
     * Does nothing when the Firebase feature is off or an instance already exists, and it uses the
     * application context.
     */
    public void initFirebase() {
        if (!FeatureFlags.isFirebaseEnabled()) {
            return;
        }
        if (firebaseAnalytics != null) {
            return;
        }
        firebaseAnalytics =
                FirebaseAnalytics.getInstance(ContextProvider.getApplicationContext());
    }

    public void track() {
        initFirebase();
        trackFirebaseEvent();
        trackAdjustEvent();
    }
}
