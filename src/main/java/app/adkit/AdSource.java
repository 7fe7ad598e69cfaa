/*
 * Loads and shows one MAX full-screen ad, built as a rewarded video or an interstitial depending
 * on the flag fixed at construction. It turns the MAX listener callbacks into the narrower Events
 * calls of its owner. load is guarded by the loading flag, by readiness and by a current Activity.
 * The load callbacks clear that flag, and a hidden ad starts the next load. isReady and show use
 * the same flag to pick whichever wrapper load created.
 */
package app.adkit;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import app.strings.AppContext;

import app.ads.report.InterstitialAdWrapper;
import app.ads.report.RewardedAdWrapper;

/**
 * A MAX full-screen ad (an interstitial or a rewarded video) for one ad unit, which the units of the app's
 * ad lists are built on: it loads in the Activity the app is in, again once its ad closes, and hands what
 * happens to its {@link Events}.
 */
public class AdSource {

    /** What a unit hears of its ad. */
    public interface Events {
        void onLoaded();

        void onFailed(int code, String message);

        void onShown();

        void onClicked();

        void onRewarded();

        void onClosed();
    }

    private final String unitId;
    private final boolean rewarded;
    private final Events events;
    private InterstitialAdWrapper interstitial;
    private RewardedAdWrapper video;
    private boolean loading;
    private double ecpm;

    public AdSource(String unitId, boolean rewarded, Events events) {
        this.unitId = unitId;
        this.rewarded = rewarded;
        this.events = events;
    }

    /**
     * One listener object serves both kinds of ad, since a rewarded listener also carries every
     * interstitial callback.
     */
    private final MaxRewardedAdListener listener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            loading = false;
            // The revenue of one impression is scaled to a price per thousand impressions; for
            // example, 0.0025 becomes 2.5.
            ecpm = ad.getRevenue() * 1000;
            events.onLoaded();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // Clearing the flag lets the next load call try again; nothing here schedules a retry.
            loading = false;
            events.onFailed(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            events.onShown();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // A display failure arrives through the same onFailed as a load failure, does not
            // touch the loading flag and starts no reload.
            events.onFailed(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            events.onClicked();
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            events.onRewarded();
        }

        // The start and end of a video are not passed on; the reward arrives through
        // onUserRewarded.
        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // The owner hears of the close before the next load starts.
            events.onClosed();
            load();
        }
    };

    public void load() {
        Activity activity = AppContext.getCurrentActivity();
        // With no current Activity, the call returns without setting the loading flag, so nothing
        // loads until load is called again.
        if (loading || isReady() || activity == null) {
            return;
        }
        loading = true;
        if (rewarded) {
            video = RewardedAdWrapper.getInstance(unitId, activity);
            video.setListener(listener);
            video.loadAd();
        } else {
            // A new interstitial wrapper is made on each load, and it replaces the reference to
            // the previous one.
            interstitial = new InterstitialAdWrapper(unitId, activity);
            interstitial.setListener(listener);
            interstitial.loadAd();
        }
    }

    /** What the loaded ad pays for a thousand impressions. */
    public double getEcpm() {
        return ecpm;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        // Before the first load, the wrapper for the chosen kind is null, so the ad is not ready.
        return rewarded ? video != null && video.isReady() : interstitial != null && interstitial.isReady();
    }

    public void show(Activity activity, String placement) {
        // Showing an ad that is not ready does nothing and fires no event, so the caller gets no
        // callback.
        if (!isReady()) {
            return;
        }
        if (rewarded) {
            video.show(activity, placement);
        } else {
            interstitial.show(activity, placement);
        }
    }
}
