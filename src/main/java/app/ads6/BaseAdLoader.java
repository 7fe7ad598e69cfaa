/*
 * Abstract base for loaders built on AdItem2. It keeps the unit id given at construction and an
 * optional load callback, reachable through getListener, which returns null until setListener is
 * called. Subclasses implement load.
 */
package app.ads6;

import android.content.Context;

import app.adkit.AdItem2;
import app.adkit.AdSession;

public abstract class BaseAdLoader extends AdItem2 {

    public abstract void load();

    public BaseAdLoader(Context context, String placement, String unitId) {
        super(context, placement);
        this.unitId = unitId;
    }

    private AdSession session;
    private AdLoadCallback listener;
    /**
     * The null initializer runs before the constructor body, so the constructor's value is the one
     * kept.
     */
    private String unitId = null;

    public AdLoadCallback getListener() {
        return listener;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setListener(AdLoadCallback listener) {
        this.listener = listener;
    }
}
