package adunits;

import android.content.Context;

import app.adkit.SourceInfo;

/**
 * The direct unit that {@link app.ads4.InterstitialManager} keeps by default: a MAX interstitial of its unit.
 */
public class InterstitialAd extends SourceInfo {

    public InterstitialAd(Context context, String unitId) {
        super(context, unitId, false);
    }
}
