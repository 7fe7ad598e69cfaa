/*
 * Each method fetches the AdManager singleton on every call and passes its arguments through
 * unchanged, returning AdManager's result for the ad value and readiness queries. Nothing is
 * cached or checked here, so handling of null activities or placements is left to AdManager.
 */
package app.sdk;

import android.app.Activity;

import org.json.JSONArray;

import app.ads3.AdManager;
import adkit.AdEventListener;

/**
 * Static entry points that forward to {@link AdManager}.
 */
public class SdkFacade {

    private static SdkFacade instance = new SdkFacade();

    public static double getReadyAdValue() {
        return AdManager.getInstance().getReadyAdValue();
    }

    public static void showAd(Activity activity, String placementName) {
        AdManager.getInstance().showAd(activity, placementName);
    }

    public static void loadAds(JSONArray eventArray) {
        AdManager.getInstance().loadAds(eventArray);
    }

    public static void setListener(AdEventListener listener) {
        AdManager.getInstance().setListener(listener);
    }

    public static boolean hasReadyAd(String placementName) {
        return AdManager.getInstance().hasReadyAd(placementName);
    }
}
