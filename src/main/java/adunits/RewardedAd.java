package adunits;

import android.content.Context;

import app.adkit.SourceItem2;

/**
 * A unit of the ad lists' third list, worth its diamonds: a MAX rewarded video of its network's unit.
 */
public class RewardedAd extends SourceItem2 {

    public RewardedAd(Context context, String unitId) {
        super(context, unitId);
    }
}
