/*
 * Loads and shows one Bigo rewarded video per slot, holding at most one loaded ad at a time.
 * Loading waits until the SDK is known to be started, either already at construction or when the
 * dispatcher calls onComplete for the app id. Each load() builds a fresh request and loader,
 * guarded by the loading flag, by an 8 s timeout that releases that flag, and by the adImpressed
 * flag that blocks new loads from the impression until the ad closes or errs. Load errors with
 * code 1000 are retried after 2 s, and the ad's events are passed to the listener as they come.
 */
package ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import events.Dispatcher;
import events.Listener;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

/**
 * The Bigo rewarded video of one slot, as {@link InterstitialAdManager} is the interstitial: it loads once
 * the Bigo SDK has started for the app id, and passes the ad's events to its {@link AdCallback}.
 */
public class RewardVideoLoader implements Listener {

    /**
     * The timeout and retry tasks are posted on this main-thread handler, so clearLoadingState can
     * cancel the timeout by removing it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String slotId;
    private RewardVideoAd rewardVideoAd;
    private boolean loading = false;
    private boolean sdkReady = false;
    /**
     * Set from an ad's impression until its close or error; while set, load() does nothing, so no
     * new ad is fetched while one is on screen.
     */
    private boolean adImpressed = false;
    /**
     * Counts code-1000 load errors since the last successful load; other errors leave it
     * unchanged.
     */
    private int errorCount = 0;
    private final int maxRetries = 3;
    private AdCallback<RewardVideoAd> listener = null;
    // Releases the loading flag when a request has not finished in time
    private final Runnable loadTimeoutTask = () -> loading = false;
    private final Runnable retryLoadTask = this::load;

    public RewardVideoLoader(String appId, String slotId, boolean autoLoad) {
        this.slotId = slotId;
        // With no app id, sdkReady stays false and every later load() returns at once.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (!BigoAdSdk.isInitialized()) {
            // Until the SDK reports, loads wait; onComplete then loads whatever autoLoad was.
            Dispatcher.getInstance().register(appId, this);
        } else {
            sdkReady = true;
            if (autoLoad) {
                load();
            }
        }
    }

    public void setListener(AdCallback<RewardVideoAd> listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        sdkReady = true;
        load();
    }

    @Override
    public void onUpdate(int what, String message) {
    }

    public boolean isReady() {
        if (rewardVideoAd != null) {
            return true;
        }
        // Asking for readiness with no ad starts a load as a side effect; this call still answers
        // false, and the new ad is reported only through onAdLoaded.
        load();
        return false;
    }

    public void show() {
        // Without a loaded ad the call does nothing and no event is sent.
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        }
    }

    private void clearLoadingState() {
        loading = false;
        mainHandler.removeCallbacks(loadTimeoutTask);
    }

    public void load() {
        if (!sdkReady || TextUtils.isEmpty(slotId) || loading || adImpressed) {
            return;
        }
        loading = true;
        RewardVideoAdRequest request = new RewardVideoAdRequest.Builder().withSlotId(slotId).build();
        new RewardVideoAdLoader.Builder().withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
            @Override
            public void onAdLoaded(RewardVideoAd ad) {
                errorCount = 0;
                rewardVideoAd = ad;
                // Clearing the state also cancels the pending 8 s timeout, so it does not fire
                // after the answer.
                clearLoadingState();
                ad.setAdInteractionListener(new RewardAdInteractionListener() {
                    @Override
                    public void onAdImpression() {
                        // The ad is dropped at impression, so it cannot be shown twice and isReady
                        // answers false from here on.
                        rewardVideoAd = null;
                        adImpressed = true;
                        if (listener != null) {
                            listener.onAdImpression();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdRewarded() {
                        if (listener != null) {
                            listener.onAdRewarded();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing lifts the block on loading but starts no load; the next isReady
                        // or load call does.
                        adImpressed = false;
                        clearLoadingState();
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdError(AdError error) {
                        adImpressed = false;
                        clearLoadingState();
                        if (listener != null) {
                            listener.onAdError(error);
                        }
                    }
                });
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onError(AdError error) {
                rewardVideoAd = null;
                clearLoadingState();
                // Error code 1000 is retried a limited number of times
                if (error.getCode() == 1000) {
                    errorCount++;
                    // With maxRetries 3, the first and second such errors schedule a retry and the
                    // third does not, so a streak gives at most three attempts until a success
                    // resets the count.
                    if (errorCount < maxRetries) {
                        mainHandler.postDelayed(retryLoadTask, 2000);
                    }
                }
                if (listener != null) {
                    listener.onError(error);
                }
            }
        }).build().loadAd(request);
        // The timeout is armed after the request is sent; if no answer clears it within 8 s,
        // loading is released so load() can try again.
        mainHandler.postDelayed(loadTimeoutTask, 8000);
    }
}
