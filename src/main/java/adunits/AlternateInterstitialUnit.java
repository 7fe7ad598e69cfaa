package adunits;

import android.content.Context;

import adbase.InterstitialUnit;

/**
 * The interstitial slot's unit for the alternate network: the third list's unit (see InterstitialUnit); the code names no other network for it.
 */
public class AlternateInterstitialUnit extends InterstitialUnit {

    public AlternateInterstitialUnit(Context context, String unitId) {
        super(new RewardedAd(context, unitId));
    }
}
