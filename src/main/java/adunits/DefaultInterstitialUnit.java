package adunits;

import android.content.Context;

import adbase.InterstitialUnit;

/**
 * The interstitial slot's default unit: the third list's unit of its network (see InterstitialUnit).
 */
public class DefaultInterstitialUnit extends InterstitialUnit {

    public DefaultInterstitialUnit(Context context, String unitId) {
        super(new RewardedAd(context, unitId));
    }
}
