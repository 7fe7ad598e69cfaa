/*
 * Abstract AdInfo loader that holds a unit id, a load callback and an AdState session. The unit id
 * comes from the constructor and the other two from their setters. getListener and getSession
 * return null until the matching setter runs. Subclasses implement load.
 */
package app.ads6;

import android.content.Context;

import app.adkit.AdInfo;
import app.adkit.AdState;

public abstract class InterstitialAdLoader2 extends AdInfo {

    public InterstitialAdLoader2(Context context, String placement, String unitId) {
        super(context, placement);
        this.unitId = unitId;
    }

    private AdState session;
    private AdLoadCallback listener;
    /**
     * Instance initializers run before the constructor body, so this null does not overwrite the
     * unit id passed in.
     */
    private String unitId = null;

    public abstract void load();

    public AdState getSession() {
        return session;
    }

    public AdLoadCallback getListener() {
        return listener;
    }

    public void setListener(AdLoadCallback listener) {
        this.listener = listener;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setSession(AdState session) {
        this.session = session;
    }

}
