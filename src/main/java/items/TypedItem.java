package items;

import android.content.Context;

import app.adkit.SourceItem2;

/**
 * The item that {@link app.ads4.AdItemSelector} makes from its config: a MAX rewarded video of its unit.
 */
public class TypedItem extends SourceItem2 {

    public TypedItem(Context context, String unitId) {
        super(context, unitId);
    }
}
