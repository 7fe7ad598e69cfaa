/*
 * Routes launcher calls through one eager singleton to the app's managers and to the bundled
 * event-log, publishing, attribution, mediation and billing SDKs. Most methods are one-line
 * delegations. The lifecycle reporters all feed into trackEvent, which builds one JSON record per
 * call for the event log. pauseSdks and resumeSdks mirror each other and touch the same SDKs in
 * the same order. The only state held here is a start timestamp and a foreground counter.
 */
package app.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.miterix.fyber.common.adjust.AdjustSdk;
import com.miterix.fyber.common.log.EventLog;
import com.miterix.fyber.common.publish.PublishSdk;
import com.miterix.fyber.common.store.BillingSdk;
import com.miterix.fyber.display.MediationSdk;

import app.analytics.RevenueTracker;
import app.codec.StringDecoder;
import app.core.OfferManager;
import app.core.ServerClock;
import app.core.PurchaseManager;
import app.device.AppUtils;
import app.device.NetworkUtils;
import events.EventBus;
import app.referrer.InstallReferrerTracker;
import app.settings.ConsentManager;
import app.settings.SessionManager;
import app.settings.SettingsManager;
import app.stats.StatsReporter;
import app.strings.AppContext;
import app.strings.FeatureFlags;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SdkFacade {
    private static final SdkFacade instance = new SdkFacade();
    private long startTime = System.currentTimeMillis();
    /**
     * Starts at zero and is incremented by each onForeground call.
     */
    private int activityCount = 0;

    private SdkFacade() {
    }

    public static SdkFacade getInstance() {
        return instance;
    }

    /**
     * Builds a JSON object with the step name, an optional duration and an optional log flag, then
     * sends it to the event log. When analytics is on, the bare step name also goes to
     * RevenueTracker. Any exception, including a JSONException from put, is printed and dropped,
     * so reporting never throws to a lifecycle caller.
     */
    private void trackEvent(String step, long elapsedMillis, boolean logEnabled) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, ""), step);
            // only durations below two minutes are attached
            if (elapsedMillis > 0 && elapsedMillis < 120000) {
                // Callers pass -1 when there is no duration, and the lower bound drops it. For
                // example, 5000 is kept, while -1 and 120000 are both left out.
                json.put(StringDecoder.decode(new byte[]{}, ""), elapsedMillis);
            }
            // The flag is added only when it is true, so a disabled log leaves the key absent
            // rather than false.
            if (logEnabled) {
                json.put(StringDecoder.decode(new byte[]{}, ""), true);
            }
            EventLog.logJsonEvent(StringDecoder.decode(new byte[]{}, ""), json);
            if (FeatureFlags.isAnalyticsEnabled()) {
                RevenueTracker.getInstance().logStringEvent(step);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isLogEnabled() {
        return AppContext.isLogEnabled();
    }

    public void setTag(String tag) {
        OfferManager.getInstance().onTrack(tag);
    }

    public String getConfigString() {
        return SessionManager.getInstance().getSessionPayload();
    }

    public float getConfigFloat() {
        return ConsentManager.getInstance().getWeight();
    }

    /**
     * Passes an empty payload to logUserEvent, which starts a purchase for name as a product id on
     * the current activity.
     */
    public void logEvent(String name) {
        logUserEvent(name, "");
    }

    public float getCachedFloat() {
        return SettingsManager.getInstance().getBaseScore();
    }

    public String getCachedString() {
        return SessionManager.getInstance().getSessionId();
    }

    public boolean isPurchased() {
        return PurchaseManager.getInstance().isAvailable();
    }

    public float getFloatOr(String key, float defaultValue) {
        return SettingsManager.getInstance().getFloat(key, defaultValue);
    }

    public String getStringOr(String key, String defaultValue) {
        return SettingsManager.getInstance().getString(key, defaultValue);
    }

    public void flushStats() {
        StatsReporter.getInstance().sendUserSettings();
    }

    public void setChannel(int channel) {
        // Only -1 and 0 are stored, and any other channel is ignored. The stored value defaults to
        // 0, so on a fresh install setChannel(0) writes nothing and setChannel(-1) writes -1.
        // Repeating the stored value also skips the write.
        if (-1 == channel || 0 == channel) {
            int oldChannel = AppUtils.getIntPref(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), 0);
            if (oldChannel != channel) {
                AppUtils.putIntPref(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), channel);
            }
        }
    }

    public void recordStep(int step, String value) {
        OfferManager.getInstance().sendAction(step, value);
    }

    public void recordStepWithExtra(int step, String value, String extra) {
        // Value is stored under one key, and extra under a second key only when it is non-empty,
        // so a null or empty extra gives a one-entry map.
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, ""), value);
        if (!TextUtils.isEmpty(extra)) {
            map.put(StringDecoder.decode(new byte[]{}, ""), extra);
        }
        recordStepMap(step, map);
    }

    public void recordStepMap(int step, Map<String, String> params) {
        OfferManager.getInstance().sendActionWithParams(step, params);
    }

    public void startBilling(Activity activity) {
        BillingSdk.start(activity);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void purchase(Activity activity, String productId, String payload) {
        PurchaseManager.getInstance().purchase(activity, productId, payload);
    }

    public void initEvents(Application application) {
        EventLog.init(application, StringDecoder.decode(new byte[]{}, ""));
    }

    public void beginSession(Context context) {
        // Starts the stats reporter only when it is idle, so repeat calls do not restart it, but
        // an event-log session is opened on every call.
        if (StatsReporter.getInstance().isIdle()) {
            StatsReporter.getInstance().begin();
        }
        EventLog.startSession(context);
    }

    public void setDeviceToken(String token) {
        PurchaseManager.getInstance().submitIfNew(token);
    }

    public void showAlert(String message, boolean exitOnClose, String packageName, String url) {
        AlertManager.getInstance().showAlert(message, exitOnClose, packageName, url);
    }

    public void reportIds(List<Integer> ids) {
        OfferManager.getInstance().fetchOffersByIds(ids);
    }

    public boolean getFlagOr(String key, boolean defaultValue) {
        return SettingsManager.getInstance().getBoolean(key, defaultValue);
    }

    public void reportAppStart() {
        // -1 means no duration is attached. reportAppEnd, reportAppPause and reportActivityPause
        // do the same, while the resume and user-start reports pass AppContext's elapsed time,
        // which trackEvent keeps only when it is in range.
        long elapsed = -1;
        boolean isEnabled = isLogEnabled();
        trackEvent(StringDecoder.decode(new byte[]{}, ""), elapsed, isEnabled);
    }

    public void stopService() {
        OfferManager.getInstance().fetchOffers();
    }

    public void applyChannel(int channel) {
        // Same rule as setChannel: only -1 or 0 is written, and only when it differs from the
        // stored value.
        if (-1 == channel || 0 == channel) {
            int oldChannel = AppUtils.getIntPref(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), 0);
            if (oldChannel != channel) {
                AppUtils.putIntPref(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), channel);
            }
        }
    }

    public void pauseSdks(Activity activity) {
        // Posts code 7 on the event bus first, then pauses the publishing, attribution and
        // mediation SDKs and flushes PurchaseManager for this activity.
        EventBus.getInstance().post(7, null);
        PublishSdk.onPause(activity);
        AdjustSdk.pauseTracking();
        MediationSdk.onPause(activity);
        PurchaseManager.getInstance().flush(activity);
    }

    public void initAnalytics(Application application) {
        InstallReferrerTracker.getInstance().startConnection(application);
    }

    public void logUserEvent(String productId, String payload) {
        // Forwards productId and payload to purchase on the activity that AppContext reports as
        // current.
        purchase(AppContext.getCurrentActivity(), productId, payload);
    }

    public boolean isFeatureEnabled(String key) {
        return SettingsManager.getInstance().getBoolean(key);
    }

    public void onActivityResumed() {
    }

    public void reportUserStart() {
        long elapsed = AppContext.getElapsedTime();
        trackEvent(StringDecoder.decode(new byte[]{}, ""), elapsed, isLogEnabled());
    }

    public String getSessionId() {
        // Returns the consent manager's user id, which AlertManager also passes when it opens the
        // app store.
        return ConsentManager.getInstance().getUserId();
    }

    public void clearCache() {
        ConsentManager.getInstance().reportConsent();
    }

    public void reportAppEnd() {
        trackEvent(StringDecoder.decode(new byte[]{}, ""), -1, isLogEnabled());
    }

    public void reportAppResume() {
        long elapsed = AppContext.getElapsedTime();
        trackEvent(StringDecoder.decode(new byte[]{}, ""), elapsed, isLogEnabled());
    }

    public void onActivityStopped() {
    }

    public void reportDeviceInfo() {
        boolean networkConnected = NetworkUtils.isNetworkAvailable(AppContext.getContext());
        // The network check result is boxed to a Boolean and posted with code 4.
        EventBus.getInstance().post(4, networkConnected);
    }

    public void resumeSdks(Activity activity) {
        // Posts code 6, resumes the same three SDKs in the same order as pauseSdks pauses them,
        // then calls PurchaseManager.restore for this activity.
        EventBus.getInstance().post(6, null);
        PublishSdk.onResume(activity);
        AdjustSdk.resumeTracking();
        MediationSdk.onResume(activity);
        PurchaseManager.getInstance().restore(activity);
    }

    public void sendCustomEvent(String value) {
        OfferManager.getInstance().onRefresh(value);
    }

    public boolean isReady() {
        return ConsentManager.getInstance().isConsentGiven();
    }

    public void reportAppPause() {
        trackEvent(StringDecoder.decode(new byte[]{}, ""), -1, isLogEnabled());
    }

    public void reportActivityResume() {
        long elapsed = AppContext.getElapsedTime();
        trackEvent(StringDecoder.decode(new byte[]{}, ""), elapsed, isLogEnabled());
    }

    public void reportActivityPause() {
        trackEvent(StringDecoder.decode(new byte[]{}, ""), -1, isLogEnabled());
    }

    public long getServerTime() {
        return ServerClock.getInstance().now();
    }

    public void reportUserResume() {
        long elapsed = AppContext.getElapsedTime();
        trackEvent(StringDecoder.decode(new byte[]{}, ""), elapsed, isLogEnabled());
    }

    public void onForeground() {
        // The counter is incremented before the report, so after the first call activityCount is
        // 1.
        activityCount = activityCount + 1;
        long elapsed = AppContext.getElapsedTime();
        trackEvent(StringDecoder.decode(new byte[]{}, ""), elapsed, isLogEnabled());
    }

    public boolean isDebugMode() {
        return false;
    }
}
