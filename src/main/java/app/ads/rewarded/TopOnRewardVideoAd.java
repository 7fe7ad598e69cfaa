/*
 * Wraps a RewardVideoAd2 for one slot id in the InterstitialAdLoader2 contract. The listener bound
 * in the constructor takes the eCPM from ATAdInfo as this ad's price when a load completes, then
 * reports onSuccess; load errors go to onFailure with the SDK code and message. Impression, click,
 * reward and close events go to the session, and a close resets the price to zero. isReady and
 * show defer to the loader, and show hands it the activity.
 */
package app.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;

import sg.bigo.ads.api.AdError;

import app.ads2.RewardListener;
import app.ads2.RewardVideoAd2;

import app.ads6.InterstitialAdLoader2;

import decoder.StringDecoder;

public class TopOnRewardVideoAd extends InterstitialAdLoader2 {

    private final RewardVideoAd2 loader;

    public TopOnRewardVideoAd(Context context, String unitId, String slotId) {
        super(context, unitId, slotId);
        setAdName(StringDecoder.decode(new byte[]{}, ""));
        // Initialize TopOn loader with slot id
        loader = new RewardVideoAd2(slotId,true);
        attachListener();
    }

    /**
     * Bind TopOn callbacks to unified listener/session.
     */
    private void attachListener() {
        if (loader == null) return;
        loader.setListener(new RewardListener() {
            @Override
            public void onAdLoaded(ATAdInfo adInfo) {
                // A null ad info leaves the previous price unchanged but still reports success.
                if (adInfo != null) setPrice(adInfo.getEcpm());
                if (getListener() != null) getListener().onSuccess(TopOnRewardVideoAd.this);
            }
            //加载失败
            @Override
            public void onError(AdError adError) {
                if (getListener() != null) getListener().onFailure(TopOnRewardVideoAd.this,adError.getCode(),adError.getMessage());
            }

            @Override
            public void onAdError(AdError adError) {
                // Display errors reach the session as a close and also zero the price.
                onAdClosed();
            }
            @Override
            public void onAdImpression() {
                if (getSession() != null) getSession().onAdImpression(TopOnRewardVideoAd.this);
            }
            @Override
            public void onAdClicked() {
                if (getSession() != null) getSession().onAdClicked(TopOnRewardVideoAd.this);
            }
            @Override
            public void onAdClosed() {
                // Unlike BigoRewardVideoAd, closing here does not start a new load.
                if (getSession() != null) getSession().onAdClosed(TopOnRewardVideoAd.this);
                //重置ecpm 用于下一次load
                setPrice(0);
            }
            @Override
            public void onAdRewarded() {
                if (getSession() != null) getSession().onAdRewarded(TopOnRewardVideoAd.this);
            }
        });
    }

    @Override
    public void load() {
    }

    @Override
    public boolean isReady() {
        // False when there is no loader or nothing is loaded.
        return loader != null && loader.isReady();
    }
    @Override
    public void show(Activity activity, String slotId) {
        // The activity is passed to the loader; slotId is not used.
        if (loader != null) loader.show(activity);
    }
}
