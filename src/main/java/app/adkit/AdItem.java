package app.adkit;

import android.app.Activity;
import android.content.Context;

/**
 * An ad unit shown in an Activity whose events go to an {@link AdListener}.
 */
public abstract class AdItem extends AdBase {

    private AdListener session;

    public AdItem(Context context, String placement) {
        super(context, placement);
    }

    public abstract void show(Activity activity, String placement);

    public AdListener getSession() {
        return session;
    }

    public void setListener(AdListener session) {
        this.session = session;
    }
}
