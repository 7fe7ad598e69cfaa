/*
 * Callback that displays an ad of a given type in an activity, given sizes for the ad and its
 * parent.
 */
package app.ads6;

import android.app.Activity;

public interface AdShowHandler {

    void show(Activity activity, String adType, boolean isBanner, int width, int height, int parentWidth, int parentHeight);

}
