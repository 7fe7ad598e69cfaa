/*
 * Drives a single rewarded-video placement through ATRewardVideoAutoAd. configure stores the
 * placement id and can register it for auto-loading, show plays the ad with eventListener, and
 * isReady asks the SDK whether an ad can be shown. Load outcomes arrive on loadListener and
 * playback events on eventListener. Both forward to the optional RewardListener and wrap SDK
 * errors as sg.bigo AdError with code -1. Reward, play-start, click and close events are also
 * logged through EventLog. The placement id must be set before load, show or isReady, and the
 * listener must be set before load so it receives the load callbacks.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.miterix.fyber.common.log.EventLog;

import app.runtime.ContextHolder;
import app.strings.AppContext;
import app.text.StringDecoder;

public class RewardVideoAd2 {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Null until configure or prepare runs; load, show and isReady pass it to the SDK unchanged.
     */
    private String placementId = null;
    /**
     * Optional, so every callback checks it for null before forwarding.
     */
    private RewardListener listener = null;

    /**
     * With autoLoad true, the placement is registered for auto-loading right away; with false,
     * load must be called later.
     */
    public RewardVideoAd2(String placementId, boolean autoLoad) {
        configure(placementId, autoLoad);
    }

    private void registerPlacement(String id) {
        // Hands the SDK this instance's loadListener, so auto-load results for the placement come
        // back here.
        ATRewardVideoAutoAd.init(AppContext.getContext(), null, loadListener);
        ATRewardVideoAutoAd.addPlacementId(id);
    }

    private void setPlacementId(String id) {
        this.placementId = id;
    }

    /**
     * Arguments are positional; the callers pass the stored placement id both as scenarioId and as
     * placementId.
     */
    private void reportEvent(String networkFirmId, String adsourceID, String scenarioId, String requestId, String token, double price, String sessionID, String placementId, String adNetworkType, String networkPlacement) {
        EventLog.logClientEvent(
                networkFirmId,
                adsourceID,
                scenarioId,
                requestId,
                token,
                price,
                sessionID,
                placementId,
                adNetworkType,
                networkPlacement
        );
    }

    private boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit, so the result is true only for debuggable builds.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void load() {
        this.registerPlacement(this.placementId);
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    /**
     * Passed to the SDK on each show call, so playback events for that show reach this instance.
     */
    final ATRewardVideoAutoEventListener eventListener = new ATRewardVideoAutoEventListener() {
        @Override
        public void onReward(ATAdInfo entity) {
            // The reward details go to the error log only in debuggable builds.
            if (RewardVideoAd2.this.isDebuggable(ContextHolder.getContext())) {
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "")
                                + entity.toString());
            }
            // The app is told about the reward before the event is logged, so the reward reaches
            // it even if logging throws.
            if (RewardVideoAd2.this.listener != null)  RewardVideoAd2.this.listener.onAdRewarded();
            // The network type is lowercased and used both as networkFirmId and as adNetworkType.
            RewardVideoAd2.this.reportEvent(
                    entity.getAdNetworkType().toLowerCase(),
                    StringDecoder.decode(new byte[]{}, ""),
                    RewardVideoAd2.this.placementId,
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    entity.getPublisherRevenue(),
                    StringDecoder.decode(new byte[]{}, ""),
                    RewardVideoAd2.this.placementId,
                    entity.getAdNetworkType().toLowerCase(),
                    entity.getNetworkPlacementId()
            );
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            // The start of playback is reported to the app as an impression.
            if (RewardVideoAd2.this.listener != null) RewardVideoAd2.this.listener.onAdImpression();
            RewardVideoAd2.this.reportEvent(
                    entity.getAdNetworkType().toLowerCase(),
                    StringDecoder.decode(new byte[]{}, ""),
                    RewardVideoAd2.this.placementId,
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    entity.getPublisherRevenue(),
                    StringDecoder.decode(new byte[]{}, ""),
                    RewardVideoAd2.this.placementId,
                    entity.getAdNetworkType().toLowerCase(),
                    entity.getNetworkPlacementId()
            );
        }

        // Deliberately empty: the end of playback is neither forwarded nor logged.
        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
            // Playback failures are forwarded with code -1 and the SDK's full error text, and are
            // not logged.
            if (RewardVideoAd2.this.listener != null) RewardVideoAd2.this.listener.onAdError(new sg.bigo.ads.api.AdError(-1, adError.getFullErrorInfo()));
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            if (RewardVideoAd2.this.listener != null)  RewardVideoAd2.this.listener.onAdClicked();
            RewardVideoAd2.this.reportEvent(
                    entity.getAdNetworkType().toLowerCase(),
                    StringDecoder.decode(new byte[]{}, ""),
                    RewardVideoAd2.this.placementId,
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    entity.getPublisherRevenue(),
                    StringDecoder.decode(new byte[]{}, ""),
                    RewardVideoAd2.this.placementId,
                    entity.getAdNetworkType().toLowerCase(),
                    entity.getNetworkPlacementId()
            );
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            if (RewardVideoAd2.this.listener != null) RewardVideoAd2.this.listener.onAdClosed();
            RewardVideoAd2.this.reportEvent(
                    entity.getAdNetworkType().toLowerCase(),
                    StringDecoder.decode(new byte[]{}, ""),
                    RewardVideoAd2.this.placementId,
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    entity.getPublisherRevenue(),
                    StringDecoder.decode(new byte[]{}, ""),
                    RewardVideoAd2.this.placementId,
                    entity.getAdNetworkType().toLowerCase(),
                    entity.getNetworkPlacementId()
            );
        }
    };

    public final ATRewardVideoAutoLoadListener loadListener = new ATRewardVideoAutoLoadListener() {

        @Override
        public void onRewardVideoAutoLoaded(String placementId) {
            // Reads the current status of the placement and passes its top-ranked ad info to
            // onAdLoaded; if there is no listener or no status, nothing is forwarded.
            ATAdStatusInfo adStatusInfo = ATRewardVideoAutoAd.checkAdStatus(placementId);
            if (RewardVideoAd2.this.listener != null && adStatusInfo != null) {
                RewardVideoAd2.this.listener.onAdLoaded(adStatusInfo.getATTopAdInfo());
            }
        }

        @Override
        public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
            // Load failures go to onError, not onAdError, so the app can tell them apart from
            // playback failures.
            if (RewardVideoAd2.this.listener != null) RewardVideoAd2.this.listener.onError(new sg.bigo.ads.api.AdError(-1, adError.getFullErrorInfo()));
        }
    };

    public void show(Activity activity) {
        // Uses the stored placement id, so configure or prepare must have run first.
        ATRewardVideoAutoAd.show(activity, this.placementId, this.eventListener);
    }

    public void prepare(String placementId) {
        // Stores the placement id without loading anything.
        configure(placementId, false);
    }

    public void configure(String placementId, boolean load) {
        setPlacementId(placementId);
        if (load) {
            load();
        }
    }

    public boolean isReady() {
        // Returns whatever the SDK reports for the stored id, so it stays false until an auto-load
        // has finished.
        return ATRewardVideoAutoAd.isAdReady(this.placementId);
    }
}
