package app.adkit;

import android.app.Activity;
import android.content.Context;

/**
 * An ad unit shown in an Activity whose events go to an {@link AdState}.
 */
public abstract class AdInfo extends AdBase {

    private AdState session;

    public AdInfo(Context context, String placement) {
        super(context, placement);
    }

    public abstract void show(Activity activity, String placement);

    public AdState getSession() {
        return session;
    }

    public void setListener(AdState session) {
        this.session = session;
    }
}
