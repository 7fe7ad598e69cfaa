package adunits;

import android.content.Context;

import adbase.NativeUnit;

/**
 * The native slot's default unit: a MAX interstitial of its unit (see NativeUnit).
 */
public class DefaultNativeUnit extends NativeUnit {

    public DefaultNativeUnit(Context context, String unitId) {
        super(unitId, new DefaultInterstitialAd(context, unitId));
    }
}
