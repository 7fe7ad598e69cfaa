/*
 * Adapts a RewardVideoLoader, built from a slot id and app id, to the InterstitialAdLoader2
 * contract with a bidding step. When an ad loads, its AdBid is kept and the bid price becomes this
 * ad's price before the listener hears onSuccess; load failures go to onFailure. Impression,
 * click, reward and close events go to the session. Each close resets the price to zero and starts
 * a new load, so the loader refills itself after every showing. notifyWin and notifyLoss pass
 * auction results to the last stored bid and do nothing before one exists.
 */
package app.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import ads.AdCallback;
import ads.RewardVideoLoader;

import app.ads6.InterstitialAdLoader2;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

import decoder.StringDecoder;

public class BigoRewardVideoAd extends InterstitialAdLoader2 {

    private final RewardVideoLoader loader;
    /**
     * Replaced on every successful load, possibly with null, and read by notifyWin and notifyLoss.
     */
    private AdBid bid;

    public BigoRewardVideoAd(Context context, String unitId, String slotId, String appId) {
        super(context, unitId, appId);
        setAdName(StringDecoder.decode(new byte[]{}, ""));
        // Initialize BIGO loader with slot and app id
        loader = new RewardVideoLoader(slotId, appId, true);
        attachListener();
    }

    /**
     * Bind BIGO callbacks to unified listener/session.
     */
    private void attachListener() {
        if (loader == null) return;
        loader.setListener(new AdCallback<RewardVideoAd>() {
            @Override
            public void onAdLoaded(RewardVideoAd rewardVideoAd) {
                bid = rewardVideoAd.getBid();
                // Without a bid the earlier price stays in place, which is zero after a close.
                if (bid != null) {
                    setPrice(bid.getPrice());
                }
                if (getListener() != null) getListener().onSuccess(BigoRewardVideoAd.this);
            }
            //加载失败
            @Override
            public void onError(AdError adError) {
                if (getListener() != null) getListener().onFailure(BigoRewardVideoAd.this,adError.getCode(),adError.getMessage());
            }

            @Override
            public void onAdError(AdError adError) {
                // An error during display is treated as a close, which also clears the price and
                // starts a reload.
                onAdClosed();
            }
            @Override
            public void onAdImpression() {
                recordImpression();
                if (getSession() != null) getSession().onAdImpression(BigoRewardVideoAd.this);
            }
            @Override
            public void onAdClicked() {
                if (getSession() != null) getSession().onAdClicked(BigoRewardVideoAd.this);
            }
            @Override
            public void onAdClosed() {
                // The session is told first, so it still sees this ad at the price it was shown
                // with before the reset and reload.
                if (getSession() != null) getSession().onAdClosed(BigoRewardVideoAd.this);
                //重置ecpm 用于下一次load
                setPrice(0);
                //重新加载
                load();
            }
            @Override
            public void onAdRewarded() {
                if (getSession() != null) getSession().onAdRewarded(BigoRewardVideoAd.this);
            }
        });
    }

    @Override
    public void load() {
        if (loader == null) return;
        loader.load();
    }
    /**
     * Notify BIGO win/loss for bidding.
     */
    public void notifyWin(double winBid, String adnWin) {
        // Copying the field to a local means the null check and the call use the same bid, even if
        // a load callback replaces the field in between.
        AdBid b = bid;
        if (b != null) {
            b.notifyWin(winBid, adnWin);
        }
    }

    public void notifyLoss(double winBid, String adnWin, int adnLoss) {
        AdBid b = bid;
        if (b != null) {
            b.notifyLoss(winBid, adnWin, adnLoss);
        }
    }
    @Override
    public boolean isReady() {
        // False when there is no loader or the SDK has nothing loaded.
        return loader != null && loader.isReady();
    }

    @Override
    public void show(Activity activity, String slotId) {
        // The activity and slotId are ignored; the loader shows its loaded ad itself.
        if (loader != null) loader.show();
    }

}
