/*
 * Keeps one shared interstitial ad, loads it through InterstitialAdWrapper, and loads it again
 * after each dismissal or failure. Callers set it up with setAdUnitId and setListener, then call
 * load with a live activity; show plays the ad only once isReady reports a loaded ad. Each load
 * success stores the ad's revenue and network name, and each load failure clears them, so
 * getRevenue and getNetworkName describe the most recent load result. Failed loads and displays
 * retry after a delay that doubles each time, posted on the handler from
 * AnalyticsManager.getHandler().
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

public class InterstitialAdManager {
    private final static InterstitialAdManager INSTANCE = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void recordShowTime() {
        lastShowTime = new Date().getTime();
    }

    /**
     * Posted by scheduleRetry; it reloads whichever wrapper the field holds when it runs, and does
     * nothing before the first wrapper exists.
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
        // With the clamp applied first, attempts 0 to 9 wait 1, 2, 4 ... 512 seconds; every later
        // retry stays at 512 seconds. Math.pow gives a double that is cast to int before the
        // multiply, and 512 * 1000 fits in an int.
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
    /**
     * Per-impression value of the last loaded ad; it is 0 before any load and after a failed one.
     */
    private double revenue = 0;
    private String networkName = null;

    public String getNetworkName() {
        return networkName;
    }

    private String adUnitId = "";
    private int retryAttempt = 0;

    /**
     * Only a pass that gets past all three checks replaces the wrapper. An empty id, the decoded
     * constant, or a null or finishing activity just logs and keeps the old wrapper.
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
                    // This ad is the callback parameter, not the field; it is null-checked before
                    // revenue and network name are read from it.
                    if (ad != null) {
                        revenue = ad.getRevenue();
                        networkName = ad.getNetworkName();
                    }
                    if (listener != null) {
                        // Reports currentAdUnitId, set by the last show call, so loads before any
                        // show report an empty id.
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
                    resetRetryCount();
                    // The parameter hides the field, hence the qualified
                    // InterstitialAdManager.this.ad; the reload prepares the next ad before the
                    // listener is told of the dismissal.
                    if (InterstitialAdManager.this.ad != null)
                        InterstitialAdManager.this.ad.loadAd();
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
                    // Clearing here keeps getRevenue and getNetworkName from describing an ad that
                    // is no longer loaded.
                    revenue = 0;
                    networkName = null;
                    if (listener != null) {
                        listener.onAdLoadFailed(currentAdUnitId);
                    }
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

    private InterstitialAdManager() {
    }

    public InterstitialAdManager load(Activity activity) {
        loadAd(activity);
        return this;
    }

    public InterstitialAdManager setAdUnitId(String unitId) {
        this.adUnitId = unitId;
        return this;
    }

    /**
     * Empty or unchanged ids are ignored; a new id is stored and loaded straight away with the
     * activity from AppContext.getCurrentActivity().
     */
    public InterstitialAdManager updateAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
        } else if (TextUtils.equals(adUnitId, this.adUnitId)) {
        } else {
            this.adUnitId = adUnitId;
            loadAd(AppContext.getCurrentActivity());
        }
        return this;
    }

    public double getRevenue() {
        // Scales the stored per-impression value by 1000, so a revenue of 0.0025 is returned as
        // 2.5.
        return revenue * 1000;
    }

    public InterstitialAdManager setListener(AdCallback listener) {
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
