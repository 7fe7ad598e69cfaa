package app.adkit;

import android.content.Context;

/**
 * An ad unit that shows itself, in the Activity the app is in; its events go to an {@link AdSession}.
 */
public abstract class AdItem2 extends AdBase {

    public AdItem2(Context context, String placement) {
        super(context, placement);
    }

    public abstract void show();
}
