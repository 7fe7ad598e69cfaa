/*
 * Wraps a MaxInterstitialAd so one optional caller listener and one optional revenue listener
 * receive its SDK callbacks, while display, click, hide and revenue events are also reported to
 * AdEventReporter. The SDK listeners are installed once in the constructor, and the setters only
 * change where they forward. Calls go in the order loadAd, then onAdLoaded or isReady, then one of
 * the show methods.
 */
package app.ads.report;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import codec.StringDecoder;

public class InterstitialAdWrapper {
    private MaxInterstitialAd interstitialAd;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public InterstitialAdWrapper(String adUnitId, Activity activity) {
        this.interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        this.interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) listener.onAdLoaded(ad);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) listener.onAdDisplayed(ad);
                // The report follows forwarding, so the caller's callback sees the event first,
                // and a throw there skips the report.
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
                // Hiding is reported here as well, unlike the banner, which reports only display,
                // click and revenue.
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{

                }, ""), StringDecoder.decode(new byte[]{

                }, ""), ad);
            }
        });

        this.interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // trackAdRevenue runs before the caller's revenue listener, and the named event is
                // reported after it, all with the same MaxAd.
                AdEventReporter.trackAdRevenue(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{

                }, ""), StringDecoder.decode(new byte[]{

                }, ""), ad);
            }
        });
    }

    public void loadAd() {
        this.interstitialAd.loadAd();
    }

    public void showAd() {
        this.interstitialAd.showAd();
    }

    /**
     * The activity argument is not used. The SDK ad keeps the Activity passed to the constructor,
     * and this simply shows with the placement.
     */
    public void show(Activity activity, String placementId) {
        showWithPlacement(placementId);
    }

    /**
     * Replaces any earlier listener. Null stops forwarding, while reporting continues.
     */
    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * The placement string is handed to the SDK with the show call. showAd() passes none.
     */
    public void showWithPlacement(String placementId) {
        this.interstitialAd.showAd(placementId);
    }

    /**
     * Delegates to the SDK's loaded state, because this wrapper keeps no flag of its own.
     */
    public boolean isReady() {
        return this.interstitialAd.isReady();
    }
}
