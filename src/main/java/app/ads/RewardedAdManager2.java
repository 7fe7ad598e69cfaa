/*
 * Keeps one shared rewarded ad from RewardedAdWrapper.getInstance, loads it again after dismissal,
 * and retries failures with a delay that doubles each time. Callers set it up with setAdUnitId and
 * setListener, then call load with a live activity; show plays the ad only when isReady reports a
 * loaded ad. Callbacks are passed on to the AdCallback listener tagged with currentAdUnitId,
 * including onUserRewarded when a reward is earned. lastShowTime is set on display and cleared on
 * dismissal, which lets isReady detect an ad that displayed but never closed and reload it.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import app.ads.report.RewardedAdWrapper;
import strings.StringDecoder;
import app.strings.AppContext;
import com.miterix.fyber.display.AnalyticsManager;

public class RewardedAdManager2 {
    private final static RewardedAdManager2 INSTANCE = new RewardedAdManager2();

    public static RewardedAdManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Posted by scheduleRetry; it reloads the wrapper the field holds when it runs, or does
     * nothing if none exists.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (ad != null)
                ad.loadAd();
        }
    };

    // Exponential backoff: 2^attempt seconds, capped at 2^9 seconds
    private void scheduleRetry() {
        // Attempts 0 to 9 wait 1, 2, 4 ... 512 seconds; once the counter passes 9 it is clamped
        // back, so every later retry also waits 512 seconds.
        if (retryAttempt > 9) {
            retryAttempt = 9;
        }
        int delayMillis = (int) Math.pow(2, retryAttempt) * 1000;
        AnalyticsManager.getHandler().postDelayed(retryRunnable, delayMillis);
        retryAttempt++;
    }

    private void resetRetryCount() {
        retryAttempt = 0;
    }

    private RewardedAdWrapper ad;
    private static String logTag = StringDecoder.decode(new byte[]{}, "");
    private double revenue = 0;
    private String networkName = null;


    public String getNetworkName() {
        return networkName;
    }

    private String adUnitId = "";
    private int retryAttempt = 0;

    /**
     * Nonzero only while an ad is on screen: display sets it to the current epoch milliseconds and
     * dismissal resets it to 0.
     */
    private long lastShowTime = 0;

    private AdCallback listener = null;

    /**
     * Any exception thrown while the wrapper is fetched, configured or loaded is caught and
     * printed, so a failure here never reaches the caller of load or updateAdUnitId.
     */
    private void loadAd(final Activity activity) {
        try {


            if (TextUtils.isEmpty(adUnitId)) {
                Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            } else if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
                Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            } else if (activity == null || activity.isFinishing()) {
                Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            } else {
                // Unlike the interstitial managers, the wrapper comes from
                // RewardedAdWrapper.getInstance rather than a constructor; a new listener is
                // attached on every pass.
                ad = RewardedAdWrapper.getInstance(adUnitId, activity);
                ad.setListener(new MaxRewardedAdListener() {
                    // Video start and completion need no action; the reward is handled in
                    // onUserRewarded.
                    @Override
                    public void onRewardedVideoStarted(MaxAd ad) {

                    }

                    @Override
                    public void onRewardedVideoCompleted(MaxAd ad) {

                    }

                    @Override
                    public void onUserRewarded(MaxAd ad, MaxReward reward) {
                        // The rewarded ad displayed and the user should receive the reward.

                        if (listener != null) {
                            listener.onUserRewarded(currentAdUnitId);
                        }
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        // Marks the display time that isReady uses to spot an ad that never
                        // reported its dismissal.
                        lastShowTime = System.currentTimeMillis();
                        if (listener != null) {
                            listener.onAdDisplayed(currentAdUnitId);
                        }
                        resetRetryCount();

                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // Cleared before the reload so isReady's stale-display check does not fire
                        // while the next ad loads.
                        lastShowTime = 0;
                        if (listener != null) {
                            listener.onAdHidden(currentAdUnitId);
                        }
                        resetRetryCount();

                        // The callback parameter hides the field, hence
                        // RewardedAdManager2.this.ad. Here the listener is told first and the
                        // reload starts afterwards.
                        if (RewardedAdManager2.this.ad != null)
                            RewardedAdManager2.this.ad.loadAd();

                    }

                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        // The parameter, not the field, is checked; its revenue and network name
                        // describe the ad that just loaded.
                        if (ad != null) {
                            revenue = ad.getRevenue();
                            networkName = ad.getNetworkName();
                        }
                        if (listener != null) {
                            listener.onAdLoaded(currentAdUnitId);
                        }
                        resetRetryCount();


                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                        scheduleRetry();

                    }

                    @Override
                    public void onAdClicked(final MaxAd ad) {
                        if (listener != null) {
                            listener.onAdClicked(currentAdUnitId);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError error) {

                        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                        // Both are cleared so getRevenue and getNetworkName stop describing an ad
                        // that is no longer loaded. Unlike the other handlers, this log line
                        // appends error.getMessage().
                        revenue = 0;
                        networkName = null;
                        if (listener != null) {
                            listener.onAdLoadFailed(currentAdUnitId);
                        }
                        scheduleRetry();


                    }
                });
                ad.loadAd();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    private RewardedAdManager2() {
    }

    public RewardedAdManager2 load(Activity activity) {
        loadAd(activity);
        return this;
    }

    public RewardedAdManager2 setAdUnitId(String unitId) {
        this.adUnitId = unitId;
        return this;
    }

    /**
     * Returns the stored per-impression value times 1000, so 0.004 becomes 4.0.
     */
    public double getRevenue() {
        return revenue * 1000;
    }

    /**
     * Empty or unchanged ids are ignored; a new id is stored and loaded at once with the activity
     * from AppContext.getCurrentActivity().
     */
    public RewardedAdManager2 updateAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
        } else if (TextUtils.equals(adUnitId, this.adUnitId)) {
        } else {
            this.adUnitId = adUnitId;
            loadAd(AppContext.getCurrentActivity());
        }
        return this;
    }

    public RewardedAdManager2 setListener(AdCallback listener) {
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

    /**
     * A call that finds the ad not loaded can also start a reload as a side effect, so it still
     * returns false but may change lastShowTime.
     */
    public boolean isReady(String adUnitId) {
        if (ad == null)
            return false;
        if (ad.isReady()) {
            return true;
        }

        // Example: an ad displayed at 100000 ms and checked at 150000 ms gives 50000, over the
        // 45000 limit, so the state is reset and a reload starts.
        long timeSSinceLastShow = System.currentTimeMillis() - lastShowTime;

        // If it has been more than 45 seconds and our rewarded ad has not shown a video for some reason, reset the state of ad
        if (lastShowTime > 0 && timeSSinceLastShow > 45 * 1000) {
            lastShowTime = 0;
            ad.loadAd();
        }
        return false;

    }

}
