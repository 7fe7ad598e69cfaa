package adunits;

import android.content.Context;

import app.adkit.SourceInfo;

/**
 * The direct video unit that {@link app.ads4.InterstitialManager} makes from its config: a MAX rewarded video of its unit.
 */
public class VideoInterstitialAd extends SourceInfo {

    public VideoInterstitialAd(Context context, String unitId) {
        super(context, unitId, true);
    }
}
