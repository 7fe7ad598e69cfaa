package adunits;

import android.content.Context;

import app.adkit.SourceItem;

/**
 * An interstitial of the ad lists' interstitial list: a MAX interstitial of its network's unit.
 */
public class DefaultInterstitialAd extends SourceItem {

    public DefaultInterstitialAd(Context context, String unitId) {
        super(context, unitId, false);
    }
}
