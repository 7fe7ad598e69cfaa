// Stand-in for AppLovin MAX's banner view. A load answers on the main looper after half a second: with
// an ad, whose impression pays its revenue, or with error -1009 when the device has no network. While
// auto-refresh is on (as it is from the start), the banner loads a new ad every 30 seconds.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    private static final long REFRESH_MS = 30000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Runnable refresh = this::loadAd;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean refreshing = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        Log.i(FullscreenAd.TAG, "load BANNER " + adUnitId);
        main.postDelayed(() -> {
            if (!FullscreenAd.online(getContext())) {
                listener.onAdLoadFailed(adUnitId, FullscreenAd.noNetwork());
                return;
            }
            MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, 0.0005);
            listener.onAdLoaded(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            main.removeCallbacks(refresh);
            if (refreshing) {
                main.postDelayed(refresh, REFRESH_MS);
            }
        }, FullscreenAd.LOAD_MS);
    }

    public void startAutoRefresh() {
        refreshing = true;
        main.removeCallbacks(refresh);
        main.postDelayed(refresh, REFRESH_MS);
    }

    public void stopAutoRefresh() {
        refreshing = false;
        main.removeCallbacks(refresh);
    }
}
