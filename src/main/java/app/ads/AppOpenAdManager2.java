/*
 * Keeps one shared interstitial-format ad for app-open placements, loads it through
 * InterstitialAdWrapper, and loads it again after each dismissal or failure. Callers set it up
 * with setAdUnitId and setListener, then call load with a live activity; show plays the ad only
 * once isReady reports a loaded ad. Every wrapper callback is passed on to the AdCallback
 * listener, tagged with currentAdUnitId. Failed loads and displays retry after a delay that
 * doubles each time, posted on the handler from AnalyticsManager.getHandler().
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import app.ads.report.InterstitialAdWrapper;
import strings.StringDecoder;

import java.util.Date;
import app.strings.AppContext;
import com.miterix.fyber.display.AnalyticsManager;

public class AppOpenAdManager2 {
    private final static AppOpenAdManager2 INSTANCE = new AppOpenAdManager2();

    public static AppOpenAdManager2 getInstance() {
        return INSTANCE;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    /**
     * Called on both display and dismissal, so after an ad closes this holds the dismissal time in
     * epoch milliseconds.
     */
    public void recordShowTime() {
        lastShowTime = new Date().getTime();
    }

    /**
     * Posted by scheduleRetry; it reloads whichever wrapper the field holds when it runs, and does
     * nothing if no wrapper was ever built.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (ad != null)
                ad.loadAd();
        }
    };

    private void resetRetryCount() {
        retryAttempt = 0;
    }

    // Exponential backoff: 2^attempt seconds, capped at 2^9 seconds
    private void scheduleRetry() {
        // Clamping before the delay is computed means attempts 0 to 9 wait 1, 2, 4 ... 512
        // seconds, and every later retry stays at 512 seconds while the counter climbs back to 10.
        if (retryAttempt > 9) {
            retryAttempt = 9;
        }
        int delayMillis = (int) Math.pow(2, retryAttempt) * 1000;
        AnalyticsManager.getHandler().postDelayed(retryRunnable, delayMillis);
        retryAttempt++;
    }

    private long lastShowTime = 0;
    private InterstitialAdWrapper ad;
    private static String logTag = StringDecoder.decode(new byte[]{}, "");

    private AdCallback listener = null;

    private String adUnitId = "";
    private int retryAttempt = 0;

    /**
     * Each pass that gets past the checks builds a fresh wrapper that replaces the field. An empty
     * id, an id equal to the decoded constant, or a null or finishing activity only logs, and any
     * earlier wrapper stays in place.
     */
    private void loadAd(final Activity activity) {

        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
        } else if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
        } else if (activity == null || activity.isFinishing()) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
        } else {
            ad = new InterstitialAdWrapper(adUnitId, activity);
            ad.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {

                    if (listener != null) {
                        // Reports currentAdUnitId, the id given to the last show call rather than
                        // the unit that loaded; before any show it is empty.
                        listener.onAdLoaded(currentAdUnitId);
                    }
                    resetRetryCount();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdDisplayed(currentAdUnitId);
                    }
                    recordShowTime();
                    resetRetryCount();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // The callback parameter hides the field, hence the qualified
                    // AppOpenAdManager2.this.ad; reloading the same wrapper starts fetching the
                    // next ad before the listener hears of the dismissal.
                    resetRetryCount();
                    if (AppOpenAdManager2.this.ad != null)
                        AppOpenAdManager2.this.ad.loadAd();
                    if (listener != null) {
                        listener.onAdHidden(currentAdUnitId);
                    }
                    recordShowTime();

                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdClicked(currentAdUnitId);
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                    Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                    if (listener != null) {
                        listener.onAdLoadFailed(currentAdUnitId);
                    }
                    // A failed load leaves the wrapper in the field, so the retry reloads that
                    // same object.
                    scheduleRetry();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                    scheduleRetry();

                }
            });
            ad.loadAd();
        }

    }

    private AppOpenAdManager2() {
    }

    public AppOpenAdManager2 load(Activity activity) {
        loadAd(activity);
        return this;
    }

    public AppOpenAdManager2 setAdUnitId(String unitId) {
        this.adUnitId = unitId;
        return this;
    }


    /**
     * Empty or unchanged ids are ignored; a new id is stored and loaded at once with the activity
     * from AppContext.getCurrentActivity().
     */
    public AppOpenAdManager2 updateAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
        } else if (TextUtils.equals(adUnitId, this.adUnitId)) {
        } else {
            this.adUnitId = adUnitId;
            loadAd(AppContext.getCurrentActivity());
        }
        return this;
    }

    public AppOpenAdManager2 setListener(AdCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Static and overwritten by every show call; each listener callback reads it.
     */
    public static String currentAdUnitId = "";

    public void show(Activity activity, String adUnitId) {
        if (isReady(adUnitId)) {

            currentAdUnitId = adUnitId;
            ad.show(activity, adUnitId);
        }
    }

    public boolean isReady(String adUnitId) {
        if (ad == null)
            return false;
        if (ad.isReady()) {
            return true;
        }
        return false;
    }

}
