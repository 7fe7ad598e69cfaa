/*
 * Loads and shows a rewarded ad, forwarding its events to an AdCallback tagged with the last
 * placement passed to show. loadAd obtains a RewardedAdWrapper for the unit id and activity,
 * installs a listener and starts loading. Failed loads and failed displays retry with exponential
 * backoff through a handler. A load, a display or a hide resets the backoff, and hiding also
 * reloads at once. isReady gates show and forces a reload when a displayed ad has not reported
 * hidden within 45 seconds.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.ads.report.RewardedAdWrapper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import app.strings.AppContext;
import com.miterix.fyber.display.AnalyticsManager;

import strings.StringDecoder;

public class RewardedAdManager {

    private RewardedAdWrapper rewardedAd;
    private String adUnitId = "";
    private static String logTag = "";

    static {
        logTag = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Exponent of the next retry delay. resetRetryAttempt sets it back to 0 on load, display and
     * hide.
     */
    private int retryAttempt = 0;

    /**
     * Time the current ad was displayed, or 0 when none is open. isReady reads it.
     */
    private long lastShownTime = 0;

    private AdCallback listener = null;


    /**
     * Reloads whichever wrapper is current when the delay ends.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }
    };

    private static final RewardedAdManager instance = new RewardedAdManager();

    /**
     * Static and set by show before display, so every callback reports the placement of the latest
     * show.
     */
    public static String placement = "";


    private RewardedAdManager() {

    }


    private void resetRetryAttempt() {
        retryAttempt = 0;
    }

    // 指数退避重试，延迟上限为 2^9 秒
    private void scheduleRetry() {

        if (retryAttempt > 9) retryAttempt = 9;

        // The delay is 2^retryAttempt seconds: 1000 ms on the first failure, 2000 ms on the next,
        // and up to 512000 ms once the clamp holds the exponent at 9.
        int delayMillis = (int) Math.pow(2, retryAttempt) * 1000;

        AnalyticsManager.getHandler().postDelayed(retryRunnable, delayMillis);
        // Incremented after posting, so it can reach 10; the clamp above brings it back to 9 on
        // the next call.
        retryAttempt++;
    }

    public static RewardedAdManager getInstance() {
        return instance;
    }


    private void loadAd(Activity activity) {
        try {
            if (TextUtils.isEmpty(adUnitId)) {
                Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
                Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            if (activity == null || activity.isFinishing()) {
                Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            // The wrapper is fetched and a fresh listener installed on every call.
            rewardedAd = RewardedAdWrapper.getInstance(adUnitId, activity);

            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdClicked(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdClicked(placement);
                    }
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    if (listener != null) {
                        listener.onUserRewarded(placement);
                    }

                }

                @Override
                public void onRewardedVideoStarted(MaxAd ad) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {

                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdLoaded(placement);
                    }
                    // A successful load restores the 1-second first delay.
                    resetRetryAttempt();

                }

                @Override
                public void onAdLoadFailed(String adUnitId1, MaxError error) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                    if (listener != null) {
                        listener.onAdLoadFailed(placement);
                    }
                    scheduleRetry();

                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    lastShownTime = 0;
                    if (listener != null) {
                        listener.onAdHidden(placement);
                    }

                    resetRetryAttempt();

                    // Reloads right after the ad closes so the next show has an ad; the backoff is
                    // cleared first.
                    if (rewardedAd != null) {
                        rewardedAd.loadAd();
                    }

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    lastShownTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onAdDisplayed(placement);
                    }

                    resetRetryAttempt();

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                    // A failed display goes through the backoff instead of reloading at once.
                    scheduleRetry();

                }

            });
            rewardedAd.loadAd();

        } catch (Exception e) {
            // Any exception during setup is printed and swallowed, so callers never see it.
            e.printStackTrace();
        }

    }


    public RewardedAdManager preload(Activity activity) {
        loadAd(activity);
        return this;
    }

    /**
     * Stores the id only; the next preload uses it.
     */
    public RewardedAdManager setAdUnitIdNoLoad(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public RewardedAdManager setAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            return this;
        }
        this.adUnitId = adUnitId;
        // A changed id loads at once, using the activity from AppContext.getCurrentActivity();
        // empty or unchanged ids are ignored above.
        loadAd(AppContext.getCurrentActivity());
        return this;
    }

    public RewardedAdManager setListener(AdCallback listener2) {
        this.listener = listener2;
        return this;
    }

    public void show(Activity activity, String placement2) {
        // Does nothing when the ad is not ready; that check may also start a reload.
        if (!isReady(placement2)) return;

        // Stored before showing so callbacks fired during display carry this placement.
        this.placement = placement2;
        rewardedAd.show(activity, placement2);
    }

    // 已展示超过 45 秒仍未就绪时重新加载
    public boolean isReady(String placement) {
        if (rewardedAd == null) return false;
        if (rewardedAd.isReady()) return true;

        // Example: displayed at 100000 ms with no hide, then checked at 150000 ms. The 50000 ms
        // gap exceeds 45000, so the time is cleared and a load starts. Clearing the time keeps
        // later checks from reloading again.
        if (lastShownTime > 0 && System.currentTimeMillis() - lastShownTime > 45_000) {
            lastShownTime = 0;

            rewardedAd.loadAd();
        }
        return false;

    }
}
