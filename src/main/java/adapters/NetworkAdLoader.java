/*
 * Wraps a Bigo splash ad in the timed loader base: the constructor builds a SplashAdManager for
 * the app and unit id and attaches two listeners, one for loading and one for the shown ad. load()
 * starts the request and arms the base class's timeout task on the app handler. Either kind of
 * load answer cancels that task before the result goes to the loader listener. The shown ad's
 * events go to the current session, if one is set, and an impression is also recorded through the
 * base class.
 */
package adapters;

import android.content.Context;

import ads.SplashAdManager;
import app.ads6.TimedAdLoader;
import app.strings.AppContext;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;

/**
 * A unit of {@link app.ads4.AdCache}: the Bigo splash ad of its slot, for the app id the cache is
 * configured with, at the price the unit list gives it. A load that has not answered in 25 s fails.
 */
public class NetworkAdLoader extends TimedAdLoader {

    private final SplashAdManager splash;

    public NetworkAdLoader(Context context, String type, String appId, String unitId, double price) {
        super(context, unitId, price);
        setAdName(type);
        splash = new SplashAdManager(appId, unitId);
        splash.setLoadListener(new AdLoadListener<SplashAd>() {
            @Override
            public void onAdLoaded(SplashAd ad) {
                // Cancelling the pending timeout first keeps it from reporting a failure for a
                // load that has already answered.
                AppContext.getHandler().removeCallbacks(timeoutTask);
                if (getListener() != null) getListener().onAdLoaded(NetworkAdLoader.this);
            }

            @Override
            public void onError(AdError error) {
                AppContext.getHandler().removeCallbacks(timeoutTask);
                // The Bigo error is split into its code and message for the loader listener.
                if (getListener() != null) getListener().onError(error.getCode(), error.getMessage());
            }
        });
        splash.setInteractionListener(new SplashAdInteractionListener() {
            @Override
            public void onAdImpression() {
                recordImpression();
                if (getSession() != null) getSession().onAdImpression();
            }

            @Override
            public void onAdClicked() {
                if (getSession() != null) getSession().onAdClicked();
            }

            @Override
            public void onAdClosed() {
                if (getSession() != null) getSession().onAdClosed();
            }

            @Override
            public void onAdFinished() {
                if (getSession() != null) getSession().onAdFinished();
            }

            @Override
            public void onAdSkipped() {
                if (getSession() != null) getSession().onAdSkipped();
            }

            @Override
            public void onAdError(AdError error) {
                // This calls this listener's own onAdClosed, so a show error reaches the session
                // as a close.
                onAdClosed();
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    @Override
    public void load() {
        splash.loadAd();
        AppContext.getHandler().postDelayed(timeoutTask, timeoutMillis);
    }

    @Override
    public boolean isReady() {
        // Readiness is the splash manager's own, not a flag kept by this unit.
        return splash.isAdReady();
    }

    @Override
    public void show() {
        splash.show();
    }

    @Override
    public void destroy() {
        setExpired(true);
    }
}
