/*
 * Schedules ad display through AdManager, posting each show step to the handler from
 * AppContext.getHandler() so that it runs after the calling method returns. showIfReady checks
 * readiness before posting, showNow and showAt forward at once, and showIfAllowed puts two checks
 * in front of the show.
 */
package app.activity2;

import android.app.Activity;

import java.util.Date;

import app.ads.AdManager;
import app.ads5.AdManager3;
import com.miterix.fyber.common.store.AppUtils;
import app.launcher.SdkFacade;
import app.strings.AppContext;

public class AdLauncher {

    public static boolean showIfReady(Activity activity, String placement) {
        // Readiness is checked on the caller's thread right after prepare, and only the show is
        // deferred, so true means the ad was ready when checked, not that it was shown.
        AdManager.getInstance().prepare(placement);
        if(AdManager.getInstance().isReady(placement)) {
            AppContext.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().show(activity,placement);
                }
            });
            return true;
        }
        return false;
    }

    public static void showNow(final Activity activity, final String placement) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showNow(activity, placement);
            }
        });
    }

    public static void showAt(final Activity activity, final int position) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showAt(activity, position);
            }
        });

    }

    public static void showIfAllowed(final Activity activity, final String placement) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {

                // First check: the ad is skipped whenever AppUtils.rollPercent returns false for
                // the configured float.
                if (!AppUtils.rollPercent(SdkFacade.getInstance().getConfigFloat())) {
                    return;
                }


                // Second check: elapsed milliseconds are compared with the cached float taken as
                // seconds. For example, a cached value of 30 gives 30000 ms, so an event 12000 ms
                // ago skips the show.
                if ((new Date().getTime() - AdManager3.getInstance().getLastEventTime()) < SdkFacade.getInstance().getCachedFloat() * 1000.0F) {
                    return;
                }

                AdManager.getInstance().showAllowed(activity, placement);


            }
        });

    }
}
