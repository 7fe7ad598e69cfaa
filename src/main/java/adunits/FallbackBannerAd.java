/*
 * Wraps the AdRequestManager singleton as a single AdInfo unit, so an ad list can treat all of the
 * manager's direct units as one entry. Readiness, price, showing and bid reports go straight to
 * the manager. The manager's shown, clicked and closed events come back through the listener that
 * reset installs, and each is forwarded to this unit's own session. reset runs in the constructor,
 * and calling it again after another object has set the manager's listener takes the events back.
 */
package adunits;

import android.app.Activity;
import android.content.Context;

import app.adkit.AdInfo;
import app.adkit.AdItem;
import app.adkit.AdListener;
import app.ads4.AdRequestManager;

/**
 * The first list's fallback unit: the direct units of {@link AdRequestManager}, whose best-priced loaded ad
 * it shows, whose events it passes on and to which it reports how the bids went.
 */
public class FallbackBannerAd extends AdInfo {

    public FallbackBannerAd(Context context, String network) {
        super(context, network);
        setAdName(network);
        // The listener is installed before any session is set; each callback checks for a null
        // session, so events that arrive early are dropped rather than failing.
        reset();
    }

    /** Takes the direct units' events again. */
    public void reset() {
        AdRequestManager.getInstance().setListener(new AdListener() {
            @Override
            public void onAdShown(AdItem item) {
                // The impression counts against this unit's caps before the session hears of the
                // show, so a listener that checks the caps already sees this show.
                recordImpression();
                if (getSession() != null) getSession().onAdShown(FallbackBannerAd.this);
            }

            @Override
            public void onAdClicked(AdItem item) {
                if (getSession() != null) getSession().onAdClicked(FallbackBannerAd.this);
            }

            @Override
            public void onAdClosed(AdItem item) {
                if (getSession() != null) getSession().onAdClosed(FallbackBannerAd.this);
            }
        });
    }

    public void reportBid(double price, String token) {
        AdRequestManager.getInstance().reportBid(price, token);
    }

    public void reportBidWithCount(double price, String token, int count) {
        AdRequestManager.getInstance().reportBidWithCount(price, token, count);
    }

    @Override
    public void load() {
        // Loading calls hasReadyAd, the same call isReady makes, and discards its answer.
        AdRequestManager.getInstance().hasReadyAd();
    }

    @Override
    public boolean isReady() {
        return AdRequestManager.getInstance().hasReadyAd();
    }

    @Override
    public double getPrice() {
        // An ad list compares this unit by the best price among the manager's loaded units, not by
        // a price of its own.
        return AdRequestManager.getInstance().getBestPrice();
    }

    @Override
    public void show(Activity activity, String placement) {
        AdRequestManager.getInstance().show(activity, placement);
    }
}
