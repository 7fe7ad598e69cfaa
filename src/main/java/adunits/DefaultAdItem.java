package adunits;

import android.content.Context;

import app.adkit.SourceItem;

/**
 * The direct unit that {@link app.ads4.AdRequestManager} keeps by default: a MAX interstitial of its unit.
 */
public class DefaultAdItem extends SourceItem {

    public DefaultAdItem(Context context, String unitId) {
        super(context, unitId, false);
    }
}
