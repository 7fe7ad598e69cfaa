package adunits;

import android.content.Context;

import adbase.NativeUnit;

/**
 * The native slot's unit for the alternate network: a MAX interstitial of its unit (see NativeUnit); the code names no other network for it.
 */
public class AlternateNativeUnit extends NativeUnit {

    public AlternateNativeUnit(Context context, String unitId) {
        super(unitId, new DefaultInterstitialAd(context, unitId));
    }
}
