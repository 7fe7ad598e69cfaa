/*
 * Turns purchase and ad revenue amounts into Firebase Analytics events and AdjustSdk revenue
 * reports, keeping running sums in preferences between calls. Purchases enter through onPurchase
 * and trackRevenue, which add the price to a total checked against five remote-configured
 * thresholds, to a daily sum and to per-event weighted sums. Ad revenue enters through
 * trackRevenueEvent, which logs milestone events and buffers amounts in a pending sum. Each
 * buffered sum is held until it reaches 0.01, then reported and zeroed, and both paths share
 * checkDayElapsed, so whichever sees a new day first resets every sum. init must run before
 * logging works, and setRemoteConfig must run before totals accumulate.
 */
package app.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.miterix.fyber.common.adjust.AdjustSdk;

import app.core.IdReporter;
import app.device.AppUtils;
import app.strings.AppContext;
import app.strings.FeatureFlags;

import app.text.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RevenueTracker {
    /**
     * Created lazily by getInstance; the private constructor means all callers share this one
     * object with its weights, thresholds and config.
     */
    private static RevenueTracker instance;
    /**
     * Prepended by prefixedKey to build preference keys for the per-event weighted sums and the
     * first-launch time, keeping them apart from the unprefixed keys below.
     */
    private static String revenuePrefix = "";
    private final String eventPrefix = StringDecoder.decode(new byte[]{}, "");

    /**
     * Maps each weighted event name to the share of each purchase price added to its sum; empty
     * until init fills it, so trackWeightedEvents and the per-event day resets do nothing before
     * then.
     */
    private final Map<String, Double> eventWeights = new HashMap<>();

    private FirebaseAnalytics analytics = null;

    /**
     * Last accepted remote config JSON; while it is empty, accumulateTotalRevenue returns early,
     * so no total is kept and no threshold events fire.
     */
    private String remoteConfig = "";


    /**
     * Five revenue thresholds, indexes 0 to 4, filled by parseThresholds; they stay 0.0 until a
     * config parses, and a non-negative total can't cross a zero threshold because the test needs
     * the earlier total below it.
     */
    private double[] thresholds = new double[5];

    /**
     * Preference key of the reference time for the daily reset; the same key with the prefix holds
     * the first-launch time instead.
     */
    private static String timestampKey = "";

    /**
     * Preference key of the running purchase total compared against the thresholds.
     */
    private static String totalRevenueKey = "";

    /**
     * Preference key of the daily purchase sum carried until it reaches 0.01.
     */
    private static String dailyRevenueKey = "";

    /**
     * Preference key of the ad revenue carried until it reaches 0.01.
     */
    private static String pendingRevenueKey = "";

    /**
     * Preference key of the flag that lets the large-amount event be attempted only once.
     */
    private static String bigPurchaseSentKey = "";

    /**
     * Preference key of the flag that lets the first-week event be attempted only once.
     */
    private static String weeklyFlagKey = "";

    /**
     * Preference key of the count of ad revenue calls in the first week; it stops rising once it
     * reaches 2.
     */
    private static String countKey = "";

    static {
        // Keys are resolved once at class load, before any instance method reads or writes
        // preferences.
        revenuePrefix = StringDecoder.decode(new byte[]{}, "");
        timestampKey = StringDecoder.decode(new byte[]{}, "");
        totalRevenueKey = StringDecoder.decode(new byte[]{}, "");
        dailyRevenueKey = StringDecoder.decode(new byte[]{}, "");
        pendingRevenueKey = StringDecoder.decode(new byte[]{}, "");
        bigPurchaseSentKey = StringDecoder.decode(new byte[]{}, "");
        weeklyFlagKey = StringDecoder.decode(new byte[]{}, "");
        countKey = StringDecoder.decode(new byte[]{}, "");
    }

    private RevenueTracker() {
    }

    private boolean isEnabled() {
        return FeatureFlags.isEnabled();
    }

    private String prefixedKey(String key) {
        return revenuePrefix + key;
    }

    /**
     * Logs the amount as a Firebase event named through buildEventName when analytics exists, then
     * reports it to AdjustSdk under the given token; the AdjustSdk report is sent even while
     * analytics is null.
     */
    private void reportToAdjust(String event, String adjustToken, double amount) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), amount);
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            analytics.logEvent(buildEventName(event), bundle);
        }
        AdjustSdk.trackMappedEventRevenue(adjustToken, amount, StringDecoder.decode(new byte[]{}, ""), null);
    }

    /**
     * Joins the prefix from FeatureFlags, a fixed separator and the event name, so every derived
     * event shares one configurable prefix.
     */
    private String buildEventName(String event) {
        return FeatureFlags.getEventPrefix() + StringDecoder.decode(new byte[]{}, "") + event;
    }

    // Moves the stored timestamp forward by whole days once at least 24 hours have passed.
    private static boolean checkDayElapsed() {
        long lastReportTimestamp = AppUtils.getLongPref(AppContext.getApplication(), timestampKey, 0L);
            long now = System.currentTimeMillis();
            int currentHour = (int) (now / 3600000L);
            int lastHour = (int) (lastReportTimestamp / 3600000L);
        // Works in whole hours since the epoch and advances the stored time by whole 24-hour
        // steps, not to now, so the day boundary keeps its original hour. Example: stored hour 100
        // and current hour 150 give 50 hours, 50 / 24 = 2, so the time moves 48 hours to hour 148
        // and true is returned.
        if (currentHour - lastHour >= 24) {
            long adjustment = ((currentHour - lastHour) / 24) * 24 * 60 * 60 * 1000L;
            long newTimestamp = lastReportTimestamp + adjustment;
            // With no stored time the hour difference spans the whole epoch, so the first call
            // returns true and stores the current time rather than stepping forward from zero.
            if (lastReportTimestamp == 0L) {
                newTimestamp = now;
            }
            AppUtils.putLongPref(AppContext.getApplication(), timestampKey, newTimestamp);
            return true;
        }
        return false;
    }

    private void parseThresholds(String json) {
        if (!isEnabled()) return;
        try {
            JSONObject obj = new JSONObject(json);
            double thresholdAt4 = obj.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double thresholdAt3 = obj.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double thresholdAt2 = obj.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double thresholdAt1 = obj.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double thresholdAt0 = obj.getDouble(StringDecoder.decode(new byte[]{}, ""));
            // Assignments follow all five reads, so JSON missing any key or holding a non-number
            // throws before this point and leaves every earlier threshold unchanged.
            thresholds[4] = thresholdAt4;
            thresholds[3] = thresholdAt3;
            thresholds[2] = thresholdAt2;
            thresholds[1] = thresholdAt1;
            thresholds[0] = thresholdAt0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs one event for each threshold t with prevTotal < t <= newTotal, so one large purchase
     * can cross several. Example: thresholds 1, 2 and 5 with prevTotal 0.5 and newTotal 2.3 log
     * the events for 1 and 2 only.
     */
    private void trackThresholdCrossings(double prevTotal, double newTotal) {
        if (analytics == null) return;
    
        for(int i = 0; i < thresholds.length; i++){
            double t = thresholds[i];
            if(prevTotal < t && newTotal >= t){
                Bundle b = new Bundle();
                b.putDouble(StringDecoder.decode(new byte[]{}, ""), t);
                b.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                String eventName;
                // Each index has its own event name; index 4 falls to the default branch.
                switch (i) {
                    case 0:
                        eventName = StringDecoder.decode(new byte[]{}, "");
                        break;
                    case 1:
                        eventName = StringDecoder.decode(new byte[]{}, "");
                        break;
                    case 2:
                        eventName = StringDecoder.decode(new byte[]{}, "");
                        break;
                    case 3:
                        eventName = StringDecoder.decode(new byte[]{}, "");
                        break;
                    default:
                        eventName = StringDecoder.decode(new byte[]{}, "");
                        break;
                }
                analytics.logEvent(buildEventName(eventName), b);
            }
        }
    }

    /**
     * Adds weight times amount to each event's stored sum, and once the sum reaches 0.01 logs it
     * and zeroes it. Example: weight 0.9 and three purchases of 0.005 store 0.0045, then 0.009,
     * then log 0.0135 and reset to zero.
     */
    private void trackWeightedEvents(double amount) {
        if(analytics == null) return;

        for (Map.Entry<String,Double> entry : eventWeights.entrySet()) {
            // The try wraps each entry, so a failure on one event doesn't stop the others; HashMap
            // iteration leaves the order of events unspecified.
            try {
            String eventName = entry.getKey();
            double weight = entry.getValue();
            String weightedKey = prefixedKey(eventName);
                float weightedValue = (float) (AppUtils.getFloatPref(AppContext.getApplication(), weightedKey, 0f) + weight * amount);

                if (weightedValue >= 0.01f) {
            Bundle bundle = new Bundle();
                    bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), weightedValue);
                    bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

            analytics.logEvent(buildEventName(StringDecoder.decode(new byte[]{}, "") + eventName), bundle);

                    AppUtils.putFloatPref(AppContext.getApplication(), weightedKey, 0f);
                } else {
                    AppUtils.putFloatPref(AppContext.getApplication(), weightedKey, weightedValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void logStringEvent(String key) {
        // Returns without logging when analytics is unset or the key is null or empty.
        if(analytics == null || TextUtils.isEmpty(key)) return;
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, ""), key);
        analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), bundle);
    }

    private void logJsonEvent(String json) {
        try {
            if(analytics == null) return;
            // optString gives an empty string and optDouble gives NaN for absent keys, so missing
            // fields are logged with those values; only unparsable JSON reaches the catch.
            JSONObject o = new JSONObject(json);
            Bundle b = new Bundle();
            b.putString(StringDecoder.decode(new byte[]{}, ""), o.optString(StringDecoder.decode(new byte[]{}, "")));
            b.putString(StringDecoder.decode(new byte[]{}, ""), o.optString(StringDecoder.decode(new byte[]{}, "")));
            b.putString(StringDecoder.decode(new byte[]{}, ""), o.optString(StringDecoder.decode(new byte[]{}, "")));
            b.putString(StringDecoder.decode(new byte[]{}, ""), o.optString(StringDecoder.decode(new byte[]{}, "")));
            b.putDouble(StringDecoder.decode(new byte[]{}, ""), o.optDouble(StringDecoder.decode(new byte[]{}, "")));
            b.putString(StringDecoder.decode(new byte[]{}, ""), o.optString(StringDecoder.decode(new byte[]{}, "")));
            analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stores the current time on first use; returns whole hours since the stored time. The daily check
    // moves its own timestamp, so the first-launch time is kept under the prefixed key.
    private int hoursSinceFirstLaunch() {
        long now = System.currentTimeMillis();
        long firstLaunch = AppUtils.getLongPref(AppContext.getApplication(), prefixedKey(timestampKey), 0L);
        int currentHour = (int) (now / 3600000L);
        int firstHour = (int) (firstLaunch / 3600000L);
        // Example: a first launch at hour 1000 and a call at hour 1030 return 30.
        if (firstLaunch == 0L) {
            AppUtils.putLongPref(AppContext.getApplication(), prefixedKey(timestampKey), now);
            firstHour = currentHour;
        }
        return currentHour - firstHour;
    }

    private void trackRevenue(double amount) {
        if (!isEnabled()) return;
        // The reset runs before accumulation, so a purchase on a new day goes into the fresh sums
        // instead of being wiped.
        if (checkDayElapsed()) {
            AppUtils.putFloatPref(AppContext.getApplication(), totalRevenueKey, 0.0f);
            AppUtils.putFloatPref(AppContext.getApplication(), dailyRevenueKey, 0.0f);
            for (String event : eventWeights.keySet()) {
                AppUtils.putFloatPref(AppContext.getApplication(), prefixedKey(event), 0.0f);
            }
            // the day check is shared with the ad revenue: whichever sees the new day resets both
            AppUtils.putFloatPref(AppContext.getApplication(), pendingRevenueKey, 0f);
        }
        // The total path also needs remoteConfig, while the daily and weighted paths don't, so
        // daily and weighted reports can flow without any config.
        accumulateTotalRevenue(amount);
        accumulateDailyRevenue(amount);
        trackWeightedEvents(amount);
    }

    private void accumulateTotalRevenue(double amount) {
        // Without a remote config no total is stored, so purchases made before setRemoteConfig
        // never count toward thresholds.
        if (TextUtils.isEmpty(remoteConfig)) return;
        double before = AppUtils.getFloatPref(AppContext.getApplication(), totalRevenueKey, 0f);
        // The sum is kept as a float in preferences, and the crossing check compares the value
        // before the add with this float result.
        float after = (float) (amount + before);
        AppUtils.putFloatPref(AppContext.getApplication(), totalRevenueKey, after);
        trackThresholdCrossings(before, after);
    }

    /**
     * Logs the amount under eventName, then handles two one-time milestone events: one for a
     * single amount of at least 9.0, and one on the third call within the first 168 hours after
     * first launch.
     */
    private void logEvent(String eventName, double amount) {
        try {
            Bundle bundle = new Bundle();
            bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), amount);
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            analytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The flag is set even if logging threw, so this event is attempted at most once while the
        // preference lasts.
        if (amount >= 9.0 && !AppUtils.getBooleanPref(AppContext.getApplication(), bigPurchaseSentKey, Boolean.FALSE)) {
            try {
                Bundle b = new Bundle();
                b.putDouble(StringDecoder.decode(new byte[]{}, ""), amount);
                b.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), b);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppUtils.putBooleanPref(AppContext.getApplication(), bigPurchaseSentKey, true);
        }

        // Within the first 7 * 24 = 168 hours, calls one and two only raise the counter from 0 to
        // 2; the third call sees 2, logs once and sets the flag, and later calls change nothing.
        // After hour 168 the counter stays as it is.
        if (hoursSinceFirstLaunch() >= 0 && hoursSinceFirstLaunch() <= (7 * 24)) {
            int count = AppUtils.getIntPref(AppContext.getApplication(), countKey, 0);
            if (count >= 2) {
                if (!AppUtils.getBooleanPref(AppContext.getApplication(), weeklyFlagKey, Boolean.FALSE)) {
                    try {
                        Bundle b = new Bundle();
                        b.putDouble(StringDecoder.decode(new byte[]{}, ""), amount);
                        b.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppUtils.putBooleanPref(AppContext.getApplication(), weeklyFlagKey, true);
                }
            } else {
                AppUtils.putIntPref(AppContext.getApplication(), countKey, count + 1);
            }
        }
    }

    /**
     * Same day check and reset as trackRevenue, so the purchase and ad sums reset together,
     * whichever path notices the new day.
     */
    private void accumulateAdRevenue(double amount) {
        if (checkDayElapsed()) {
            AppUtils.putFloatPref(AppContext.getApplication(), pendingRevenueKey, 0f);
            AppUtils.putFloatPref(AppContext.getApplication(), totalRevenueKey, 0.0f);
            AppUtils.putFloatPref(AppContext.getApplication(), dailyRevenueKey, 0.0f);
            for (String event : eventWeights.keySet()) {
                AppUtils.putFloatPref(AppContext.getApplication(), prefixedKey(event), 0.0f);
            }
        }
        // Ad amounts below 0.01 are carried in the pending sum. Example: 0.004 then 0.007 give
        // 0.011, which is reported, and the sum is zeroed.
        float cumulative = (float) (AppUtils.getFloatPref(AppContext.getApplication(), pendingRevenueKey, 0f) + amount);
        if (cumulative >= 0.01f) {
            reportRevenue(cumulative);
            AppUtils.putFloatPref(AppContext.getApplication(), pendingRevenueKey, 0f);
        } else {
            AppUtils.putFloatPref(AppContext.getApplication(), pendingRevenueKey, cumulative);
        }
    }

    private void accumulateDailyRevenue(double amount) {
        // Daily purchase sums follow the same carry rule; a single price of at least 0.01 is
        // reported at once, together with anything already carried.
        float totalDaily = (float) (AppUtils.getFloatPref(AppContext.getApplication(), dailyRevenueKey, 0f) + amount);
        if (totalDaily >= 0.01f) {
            reportDailyRevenue(totalDaily);
            AppUtils.putFloatPref(AppContext.getApplication(), dailyRevenueKey, 0f);
        } else {
            AppUtils.putFloatPref(AppContext.getApplication(), dailyRevenueKey, totalDaily);
        }
    }

    /**
     * Sends the daily purchase sum to Firebase and AdjustSdk under its own event name and token.
     */
    private void reportDailyRevenue(double revenue) {
        this.reportToAdjust(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), revenue);
    }

    /**
     * Like reportDailyRevenue, but with the event name and token used for ad revenue.
     */
    private void reportRevenue(double revenue) {
        this.reportToAdjust(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), revenue);
            }

    /**
     * Creates the instance on the first call and returns the same one afterwards; init still has
     * to be called on it.
     */
    public static RevenueTracker getInstance() {
        if (instance == null) {
            instance = new RevenueTracker();
        }
        return instance;
    }

    /**
     * Must run before revenue events reach Firebase; calling it again overwrites the weights under
     * the same keys rather than adding entries.
     */
    public void init() {
        analytics = FirebaseAnalytics.getInstance(AppContext.getApplication());

        // Weights from 0.9 down to 0.5 make each event's sum reach 0.01 after different revenue
        // from zero, for example about 0.0112 for 0.9 versus 0.02 for 0.5.
        eventWeights.put(StringDecoder.decode(new byte[]{}, ""), 0.9);
        eventWeights.put(StringDecoder.decode(new byte[]{}, ""), 0.8);
        eventWeights.put(StringDecoder.decode(new byte[]{}, ""), 0.7);
        eventWeights.put(StringDecoder.decode(new byte[]{}, ""), 0.6);
        eventWeights.put(StringDecoder.decode(new byte[]{}, ""), 0.5);
    }

    /**
     * Uses a default event name unless priceId matches one specific id, then logs the milestones
     * and adds the amount to the pending ad sum; unlike onPurchase, this path doesn't check
     * isEnabled.
     */
    public void trackRevenueEvent(String priceId, double amount) {
        String eventName = StringDecoder.decode(new byte[]{}, "");

        if (TextUtils.equals(priceId, StringDecoder.decode(new byte[]{}, ""))) {
            eventName = StringDecoder.decode(new byte[]{}, "");
        }

        logEvent(eventName, amount);
        accumulateAdRevenue(amount);
    }

    public void setRemoteConfig(String json) {
        if (!isEnabled()) return;
        // Empty input and one fixed string are ignored and the previous config is kept;
        // remoteConfig is set before parsing, so a config that fails to parse still enables total
        // tracking with the old thresholds.
        if (!TextUtils.isEmpty(json) && !TextUtils.equals(json, StringDecoder.decode(new byte[]{}, ""))) {
            remoteConfig = json;
            parseThresholds(json);
        }
    }

    public void onPurchase(String json) {
        // Purchase details are logged before the feature check, so they reach Firebase even when
        // revenue tracking is disabled.
        logJsonEvent(json);
        if (!isEnabled()) return;
        try {
            JSONObject root = new JSONObject(json);
            double price = root.getDouble(StringDecoder.decode(new byte[]{}, ""));
            // Zero or negative prices add nothing; a missing or non-numeric price throws and is
            // caught below.
            if(price > 0){
                trackRevenue(price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the Firebase Messaging token asynchronously and passes a non-empty token to
     * IdReporter; on failure the listener returns and nothing is retried.
     */
    public void registerToken() {
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            task.getException();
                            return;
                        }

                        String token = task.getResult();
                        if (!TextUtils.isEmpty(token)) {
                            IdReporter.getInstance().sendId(token);
                        }
                    }
                });
    }

    /**
     * Copies top-level String, Double, Float and Integer values into the bundle and drops values
     * of other types, such as booleans, nested objects and arrays.
     */
    public void logJsonBundle(String eventName, String json) {
        if (analytics == null) return;
        Bundle bundle = new Bundle();
        try {
            JSONObject obj = new JSONObject(json);
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            if(TextUtils.isEmpty(k) || !obj.has(k)) continue;
            Object v = obj.get(k);
            if(v instanceof String){
                bundle.putString(k, (String) v);
            } else if(v instanceof Double){
                bundle.putDouble(k, (Double) v);
            } else if(v instanceof Float){
                bundle.putFloat(k, (Float) v);
            } else if(v instanceof Integer){
                bundle.putInt(k, (Integer) v);
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logging comes after the catch, so unparsable JSON still logs eventName with an empty
        // bundle, and a failure partway keeps the keys copied so far.
        analytics.logEvent(eventName, bundle);
    }
}
