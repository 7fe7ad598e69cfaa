// Stand-in for what AppLovin MAX's full-screen ads (interstitial, rewarded, app-open) share. A load
// answers on the main looper after half a second: with an ad, or with error -1009 when the device has
// no network. A show plays the ready ad for five seconds: displayed and its revenue paid, then hidden.
// What it is asked is logged under the tag "AppLovin".
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {

    static final String TAG = "AppLovin";
    static final long LOAD_MS = 500;
    private static final long PLAY_MS = 5000;

    final Handler main = new Handler(Looper.getMainLooper());
    final String adUnitId;
    private final Context context;
    private final MaxAdFormat format;
    private final double revenue;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;

    FullscreenAd(String adUnitId, Context context, MaxAdFormat format, double revenue) {
        this.adUnitId = adUnitId;
        this.context = context;
        this.format = format;
        this.revenue = revenue;
    }

    static boolean online(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    static MaxError noNetwork() {
        return new MaxError(-1009, "No network");
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        Log.i(TAG, "load " + format.getDisplayName() + " " + adUnitId);
        main.postDelayed(() -> {
            if (!online(context)) {
                listener.onAdLoadFailed(adUnitId, noNetwork());
                return;
            }
            loaded = new MaxAd(adUnitId, format, revenue);
            listener.onAdLoaded(loaded);
        }, LOAD_MS);
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        final MaxAd ad = loaded;
        if (ad == null) {
            Log.w(TAG, "show " + format.getDisplayName() + " " + adUnitId + ": no ad is ready");
            return;
        }
        loaded = null;
        ad.setPlacement(placement);
        Log.i(TAG, "show " + format.getDisplayName() + " " + adUnitId + " " + placement);
        main.post(() -> {
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
        main.postDelayed(() -> {
            played(ad);
            listener.onAdHidden(ad);
        }, PLAY_MS);
    }

    /** The ad has played to its end, before it is hidden. */
    void played(MaxAd ad) {
    }
}
