package adunits;

import android.content.Context;

import adbase.AppOpenUnit;

/**
 * The app-open slot's default unit: a MAX banner of its unit (see AppOpenUnit).
 */
public class DefaultAppOpenUnit extends AppOpenUnit {

    public DefaultAppOpenUnit(Context context, String unitId) {
        super(unitId);
    }
}
