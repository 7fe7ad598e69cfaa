/*
 * Keeps one wrapper per ad unit id in a static map. Each wrapper forwards every MaxRewardedAd
 * callback to an optional caller listener and reports display, click, hide, reward and revenue
 * events to AdEventReporter. The shown code never removes entries, so later getInstance calls for
 * the same id return the first wrapper and ignore their Activity argument. Because the wrapper is
 * shared, a listener set by one caller replaces the listener set by any other caller of the same
 * id.
 */
package app.ads.report;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;

import codec.StringDecoder;

public class RewardedAdWrapper {
    /**
     * HashMap has no locking, so getInstance relies on being called from a single thread, for
     * example the main thread.
     */
    private static final Map<String, RewardedAdWrapper> instances = new HashMap<>();

    private MaxRewardedAd rewardedAd;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;

    /**
     * For example, getInstance("a", act1) builds and stores a wrapper, and getInstance("a", act2)
     * then returns that same wrapper without using act2. A null id is a valid HashMap key and is
     * cached like any other.
     */
    public static RewardedAdWrapper getInstance(String adUnitId, Activity activity) {
        RewardedAdWrapper instance = instances.get(adUnitId);
        if (instance != null) {
            return instance;
        }

        RewardedAdWrapper rewardedAdWrapper = new RewardedAdWrapper(adUnitId, activity);
        instances.put(adUnitId, rewardedAdWrapper);

        return rewardedAdWrapper;
    }

    /**
     * Private so that getInstance is the only path, which makes the SDK ad for each id receive
     * these listeners once.
     */
    private RewardedAdWrapper(String adUnitId, Activity activity) {
        this.rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        this.rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) listener.onAdLoaded(ad);

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) listener.onAdDisplayed(ad);
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{

                }, ""), StringDecoder.decode(new byte[]{

                }, ""), ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, error);

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) listener.onAdClicked(ad);
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{

                }, ""), StringDecoder.decode(new byte[]{

                }, ""), ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (listener != null) listener.onAdDisplayFailed(ad, error);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) listener.onAdHidden(ad);
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{

                }, ""), StringDecoder.decode(new byte[]{

                }, ""), ad);
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (listener != null) listener.onUserRewarded(ad, reward);
                // The reward is reported after the caller's onUserRewarded returns. Only the MaxAd
                // is passed on, not the MaxReward amount.
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{

                }, ""), StringDecoder.decode(new byte[]{

                }, ""), ad);
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (listener != null) listener.onRewardedVideoStarted(ad);
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (listener != null) listener.onRewardedVideoCompleted(ad);
            }
        });

        this.rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // trackAdRevenue runs before the caller's listener, and the named event is
                // reported after it.
                AdEventReporter.trackAdRevenue(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{

                }, ""), StringDecoder.decode(new byte[]{

                }, ""), ad);
            }
        });
    }

    public void loadAd() {
        rewardedAd.loadAd();
    }

    public void showAd() {
        rewardedAd.showAd();
    }

    /**
     * The activity argument is not used, and the show uses the placement name alone.
     */
    public void show(Activity activity, String placementName) {
        showWithPlacement(placementName);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Replaces the listener for every holder of this shared instance, and null stops forwarding
     * but not reporting.
     */
    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showWithPlacement(String placementId) {
        this.rewardedAd.showAd(placementId);
    }

    public boolean isReady() {
        return this.rewardedAd.isReady();
    }
}
