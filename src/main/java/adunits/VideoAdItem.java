package adunits;

import android.content.Context;

import app.adkit.SourceItem;

/**
 * The direct video unit that {@link app.ads4.AdRequestManager} makes from its config: a MAX rewarded video of its unit.
 */
public class VideoAdItem extends SourceItem {

    public VideoAdItem(Context context, String unitId) {
        super(context, unitId, true);
    }
}
