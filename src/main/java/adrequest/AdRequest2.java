package adrequest;

import android.content.Context;

import app.adkit.SourceItem;

/**
 * A unit of {@link app.ads4.AdWaterfall}: a MAX interstitial of its unit.
 */
public class AdRequest2 extends SourceItem {

    public AdRequest2(Context context, String unitId) {
        super(context, unitId, false);
    }
}
