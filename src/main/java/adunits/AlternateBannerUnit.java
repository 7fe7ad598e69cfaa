package adunits;

import android.content.Context;

import adbase.BannerUnit;

/**
 * The banner slot's unit for the alternate network: the first list's alternate unit (see BannerUnit).
 */
public class AlternateBannerUnit extends BannerUnit {

    public AlternateBannerUnit(Context context, String unitId) {
        super(unitId, new AlternateBannerAd(context, unitId));
    }
}
