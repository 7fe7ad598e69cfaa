package app.adkit;

import android.app.Activity;
import android.content.Context;

/**
 * An ad unit shown in an Activity whose events go to an {@link AdState}.
 */
public abstract class AdInfo extends AdBase {

    public AdInfo(Context context, String placement) {
        super(context, placement);
    }

    public abstract void show(Activity activity, String placement);
}
