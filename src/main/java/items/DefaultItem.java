package items;

import android.content.Context;

import app.adkit.SourceItem2;

/**
 * The item that {@link app.ads4.AdItemSelector} adds by default: a MAX rewarded video of its unit.
 */
public class DefaultItem extends SourceItem2 {

    public DefaultItem(Context context, String unitId) {
        super(context, unitId);
    }
}
