package adunits;

import android.content.Context;

import adbase.BannerUnit;

/**
 * The banner slot's default unit: the first list's unit of its network (see BannerUnit).
 */
public class DefaultBannerUnit extends BannerUnit {

    public DefaultBannerUnit(Context context, String unitId) {
        super(unitId, new BannerAd(context, unitId));
    }
}
