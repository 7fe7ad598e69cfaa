/*
 * Adapts an AdSource to the FullscreenAdLoader contract. Calls to load, isReady and show go
 * straight to the source, and the source's callbacks flow back out: load outcomes go to the
 * loader's listener and show events go to the session. Each callback is skipped when its receiver
 * is null.
 */
package db;

import android.app.Activity;
import android.content.Context;

import app.adkit.AdSource;
import app.ads6.FullscreenAdLoader;

/**
 * The bidding unit of {@link app.ads4.BidManager}: a MAX interstitial of its unit, which bids the eCPM of
 * the ad it has loaded.
 */
public class RemoteBid extends FullscreenAdLoader {

    /**
     * Created once in the constructor, and every call and callback of this unit goes through it.
     */
    private final AdSource source;

    public RemoteBid(Context context, String name, String appId, String unitId) {
        super(context, name, unitId);
        setAdName(name);
        source = new AdSource(unitId, false, new AdSource.Events() {
            @Override
            public void onLoaded() {
                // The price is set before onSuccess, so the listener already reads this load's
                // eCPM.
                setPrice(source.getEcpm());
                if (getListener() != null) getListener().onSuccess(RemoteBid.this);
            }

            @Override
            public void onFailed(int code, String message) {
                if (getListener() != null) getListener().onFailure(RemoteBid.this, code, message);
            }

            @Override
            public void onShown() {
                // The impression is recorded before the session hears of the show.
                recordImpression();
                if (getSession() != null) getSession().onAdShown(RemoteBid.this);
            }

            @Override
            public void onClicked() {
                if (getSession() != null) getSession().onAdClicked(RemoteBid.this);
            }

            // Reward events are dropped here.
            @Override
            public void onRewarded() {
            }

            @Override
            public void onClosed() {
                if (getSession() != null) getSession().onAdClosed(RemoteBid.this);
            }
        });
    }

    @Override
    public void load() {
        source.load();
    }

    /** Asked whether it is ready, a unit that is not starts loading. */
    @Override
    public boolean isReady() {
        load();
        return source.isReady();
    }

    @Override
    public void show(Activity activity, String placement) {
        source.show(activity, placement);
    }
}
