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

    public static double getBalance() {
        return AdManager.getInstance().getReadyAdValue();
    }

    public static void startPayment(Activity activity, String placementName) {
        AdManager.getInstance().showAd(activity, placementName);
    }

    public static void reportEvents(JSONArray eventArray) {
        AdManager.getInstance().loadAds(eventArray);
    }

    public static void setCallback(AdEventListener listener) {
        AdManager.getInstance().setListener(listener);
    }

    public static boolean isSupported(String placementName) {
        return AdManager.getInstance().hasReadyAd(placementName);
    }
}
