package adunits;

import android.content.Context;

import adbase.AppOpenUnit;

/**
 * The app-open slot's unit for the alternate network: a MAX banner of its unit (see AppOpenUnit); the code names no other network for it.
 */
public class AlternateAppOpenUnit extends AppOpenUnit {

    public AlternateAppOpenUnit(Context context, String unitId) {
        super(unitId);
    }
}
