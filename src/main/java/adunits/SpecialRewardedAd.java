/*
 * Wraps the AdItemSelector singleton as a single AdItem2 unit: readiness, value and playing go to
 * the selector. The selector's events reach this unit's EventListener through the listener that
 * reset installs. show takes no Activity, because play picks what to show itself.
 */
package adunits;

import android.content.Context;

import app.adkit.AdItem2;
import app.adkit.EventListener;
import app.ads4.AdItemSelector;

/**
 * The third list's special unit: the direct items of {@link AdItemSelector}, whose best loaded item it plays
 * and whose events it passes on.
 */
public class SpecialRewardedAd extends AdItem2 {

    public SpecialRewardedAd(Context context, String network) {
        super(context, network);
        setAdName(network);
        reset();
    }

    /** Takes the direct items' events again. */
    public void reset() {
        AdItemSelector.getInstance().setListener(new EventListener() {
            @Override
            public void onAdShown(AdItem2 item) {
                // The impression is counted before the listener runs, so a listener that checks
                // the cap sees this show.
                recordImpression();
                if (getEventListener() != null) getEventListener().onAdShown(SpecialRewardedAd.this);
            }

            @Override
            public void onAdClicked(AdItem2 item) {
                if (getEventListener() != null) getEventListener().onAdClicked(SpecialRewardedAd.this);
            }

            @Override
            public void onAdClosed(AdItem2 item) {
                if (getEventListener() != null) getEventListener().onAdClosed(SpecialRewardedAd.this);
            }
        });
    }

    @Override
    public void load() {
        // load asks hasAvailableItem and discards the answer.
        AdItemSelector.getInstance().hasAvailableItem();
    }

    @Override
    public boolean isReady() {
        return AdItemSelector.getInstance().hasAvailableItem();
    }

    @Override
    public double getPrice() {
        // The selector's best value stands in as this unit's price in the ad lists' comparisons.
        return AdItemSelector.getInstance().getBestValue();
    }

    @Override
    public void show() {
        AdItemSelector.getInstance().play();
    }

    @Override
    public void destroy() {
        // destroy only marks the unit expired, so AdBase.refresh calls load again on its next run.
        setExpired(true);
    }
}
