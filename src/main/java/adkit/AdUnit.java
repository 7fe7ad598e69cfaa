package adkit;

import android.app.Activity;

/**
 * One unit of the generic ad waterfall ({@link app.ads3.AdManager}).
 */
public interface AdUnit extends AdInfo {

    void load();

    /** Loads again unless the unit is loading or ready. */
    void refresh();

    boolean isReady();

    boolean canShow();

    boolean isLoading();

    void setLoaded(boolean loaded);

    /** Whether the unit loads its next ad itself once one has shown. */
    boolean reloadsAfterShow();

    void show(Activity activity, String placement);
}
