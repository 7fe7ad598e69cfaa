/*
 * Wraps an InterstitialAdManager, built from an app id and slot id, in the NativeAdLoader
 * contract, and forwards load, readiness and show calls to it. The constructor creates the manager
 * and binds one AdCallback to it right away, so SDK events reach this object from then on. Load
 * results and load errors go to the listener from getListener(). Impression, click and close
 * events go to the session from getSession(), and both are null-checked on each event. load()
 * posts timeoutTask on the shared handler, and the loaded and error callbacks cancel it, so a
 * callback that arrives before timeoutMillis stops the timeout from running.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import ads.AdCallback;
import ads.InterstitialAdManager;

import app.strings.AppContext;

import app.ads6.NativeAdLoader;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.InterstitialAd;

import decoder.StringDecoder;

public class BigoInterstitialAd extends NativeAdLoader {

    /**
     * Assigned once in the constructor; each method returns early or reports not ready while it is
     * null.
     */
    private InterstitialAdManager loader;

    public BigoInterstitialAd(Context context, String unitId, String appId, String slotId, double priceMicros) {
        super(context, unitId, priceMicros);
        // The decoded ad name is later included in the error text built in onError.
        setAdName(StringDecoder.decode(new byte[]{}, ""));
        // Initialize BIGO loader using provided appId/slotId
        loader = new InterstitialAdManager(appId, slotId);
        // Must follow the loader assignment, because attachListener returns without binding
        // anything while loader is null.
        attachListener();
    }

    private void attachListener() {
        if (loader == null) return;
        loader.setListener(new AdCallback<InterstitialAd>() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Cancelling the pending timeout first keeps timeoutTask from running after the
                // load has already succeeded.
                AppContext.getHandler().removeCallbacks(timeoutTask);
                if (getListener() != null) getListener().onAdLoaded(BigoInterstitialAd.this);

            }

            @Override
            public void onAdImpression() {
                // The impression is recorded even when there is no session to notify.
                recordImpression();
                if (getSession() != null) getSession().onAdImpression(BigoInterstitialAd.this);
            }

            @Override
            public void onAdClicked() {
                if (getSession() != null) getSession().onAdClicked(BigoInterstitialAd.this);
            }

            @Override
            public void onError(AdError adError) {
                AppContext.getHandler().removeCallbacks(timeoutTask);
                // The SDK error code is passed through unchanged; the message joins decoded text
                // with the ad name, the unit id and the SDK message.
                if (getListener() != null)
                    getListener().onError(adError.getCode(), StringDecoder.decode(new byte[]{}, "") + getName() + StringDecoder.decode(new byte[]{}, "") + getUnitId() + "  " + adError.getMessage());
            }

            @Override
            public void onAdError(AdError adError) {
                // An SDK error during display is reported to the session as a close, so the
                // session sees the ad end either way.
                onAdClosed();
            }

            @Override
            public void onAdClosed() {
                if (getSession() != null) getSession().onAdClosed(BigoInterstitialAd.this);
            }

            @Override
            public void onAdRewarded() {

            }
        });
    }
    @Override
    public void load() {
        if (loader == null) return;
        loader.loadAd();
        // 超时未回调时由 timeoutTask 处理
        AppContext.getHandler().postDelayed(timeoutTask, timeoutMillis);
    }

    @Override
    public boolean isReady() {
        // True only when a loader exists and the SDK reports a loaded ad.
        return loader != null && loader.isAdReady();
    }

    @Override
    public void show(Activity activity, String slotId) {
        // The activity and slotId are not used; the manager shows the ad it loaded itself.
        if (loader != null) loader.show();
    }

}
