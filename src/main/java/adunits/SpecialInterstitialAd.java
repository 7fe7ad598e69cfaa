/*
 * Wraps the InterstitialManager singleton as a single AdItem unit: readiness, price and show go to
 * the manager. The manager's AdInfo-typed events are turned into AdListener calls on this unit's
 * session through the listener that reset installs. reset runs in the constructor and can be
 * called again to take the manager's events back.
 */
package adunits;

import android.app.Activity;
import android.content.Context;

import app.adkit.AdEventListener;
import app.adkit.AdInfo;
import app.adkit.AdItem;
import app.ads4.InterstitialManager;

/**
 * The interstitial list's special unit: the direct units of {@link InterstitialManager}, whose best-priced
 * loaded ad it shows and whose events it passes on.
 */
public class SpecialInterstitialAd extends AdItem {

    public SpecialInterstitialAd(Context context, String network) {
        super(context, network);
        setAdName(network);
        reset();
    }

    /** Takes the direct units' events again. */
    public void reset() {
        InterstitialManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdShown(AdInfo info) {
                // Recording the impression first means the session sees a cap that already
                // includes this show.
                recordImpression();
                if (getSession() != null) getSession().onAdShown(SpecialInterstitialAd.this);
            }

            @Override
            public void onAdClicked(AdInfo info) {
                if (getSession() != null) getSession().onAdClicked(SpecialInterstitialAd.this);
            }

            @Override
            public void onAdClosed(AdInfo info) {
                if (getSession() != null) getSession().onAdClosed(SpecialInterstitialAd.this);
            }
        });
    }

    @Override
    public void load() {
        // load asks hasReadyAd and ignores the result, as isReady does.
        InterstitialManager.getInstance().hasReadyAd();
    }

    @Override
    public boolean isReady() {
        return InterstitialManager.getInstance().hasReadyAd();
    }

    @Override
    public double getPrice() {
        // The unit's price is the best price among the manager's loaded ads.
        return InterstitialManager.getInstance().getBestPrice();
    }

    @Override
    public void show(Activity activity, String placement) {
        InterstitialManager.getInstance().show(activity, placement);
    }
}
