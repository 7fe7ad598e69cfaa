package adunits;

import android.content.Context;

import app.adkit.SourceInfo;

/**
 * A unit of the ad lists' first list (whose own fallback is the MAX rewarded video) for the alternate network: a MAX rewarded video of its unit.
 */
public class AlternateBannerAd extends SourceInfo {

    public AlternateBannerAd(Context context, String unitId) {
        super(context, unitId, true);
    }
}
