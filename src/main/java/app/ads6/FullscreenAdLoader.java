/*
 * Abstract AdItem loader that holds a unit id, a load callback and an AdListener session. The unit
 * id comes from the constructor and the other two from their setters. getListener and getSession
 * return null until the matching setter runs. Subclasses implement load.
 */
package app.ads6;

import android.content.Context;

import app.adkit.AdItem;
import app.adkit.AdListener;

public abstract class FullscreenAdLoader extends AdItem {

    public FullscreenAdLoader(Context context, String placement, String unitId) {
        super(context, placement);
        this.unitId = unitId;
    }

    /**
     * Instance initializers run before the constructor body, so this null does not overwrite the
     * unit id passed in.
     */
    private String unitId = null;
    private AdListener session;
    private AdLoadCallback listener;

    public abstract void load();

    public AdLoadCallback getListener() {
        return listener;
    }

    public AdListener getSession() {
        return session;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setListener(AdLoadCallback listener) {
        this.listener = listener;
    }

    public void setSession(AdListener session) {
        this.session = session;
    }

}
