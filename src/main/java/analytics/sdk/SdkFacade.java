package analytics.sdk;

import android.app.Activity;
import android.app.Application;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SdkFacade {

    private static String trackerKey = text.StringDecoder.decode(new byte[]{}, "");

    public static void init(Application application, Map<String, String> config, boolean debug) {
        core.AppContext.init(application, debug);
        app.ads4.InterstitialManager.getInstance().updateConfig(config);
        app.ads4.AdRequestManager.getInstance().updateConfig(config);
        app.ads4.AdItemSelector.getInstance().loadFromMap(config);
        app.ads4.AdPlaceholder.getInstance().reset();
        if (config != null) {
            String adsKey = config.get(text.StringDecoder.decode(new byte[]{}, ""));
            String bannerPlacement = config.get(text.StringDecoder.decode(new byte[]{}, ""));
            String interstitialPlacement = config.get(text.StringDecoder.decode(new byte[]{}, ""));
            ads.BigoAdManager.getInstance().init(application, adsKey, bannerPlacement, interstitialPlacement);
            com.miterix.fyber.common.log.DebugLog.log(trackerKey, text.StringDecoder.decode(new byte[]{}, "") + adsKey);
            String trackerUrl = config.get(text.StringDecoder.decode(new byte[]{}, ""));
            String appId = config.get(text.StringDecoder.decode(new byte[]{}, ""));
            app.ads2.AdManager.getInstance().init(application, trackerUrl, appId);
            app.ads4.AdManager.getInstance().applyConfig(config);
            app.ads4.BidManager.getInstance().loadConfig(config);
            app.ads4.BidQueue.getInstance().load(config);
            app.ads4.CampaignManager.getInstance().setAppKey(config);
            app.ads4.OfferCache.getInstance().setConfig(config);
            app.ads4.AdCache.getInstance().setConfig(config);
        }
    }

    public static void loadWaterfall(JSONArray data) {
        app.ads4.AdWaterfall.getInstance().loadItems(data);
    }

    public static void loadRequests(JSONArray data) {
        app.ads4.AdRequestManager2.getInstance().loadFromJson(data);
    }

    @Deprecated
    public static void loadRequests(List<Map<String, Object>> events) {
        app.ads4.AdRequestManager2.getInstance().loadFromMaps(events);
    }

    public static void setListener(app.adkit.AdListener listener) {
        app.ads4.AdWaterfall.getInstance().setListener(listener);
    }

    public static boolean hasWaterfallAd(String id) {
        return app.ads4.AdWaterfall.getInstance().hasAvailable(id);
    }

    public static void noopArray(JSONArray data) {}

    public static void setRequestListener(app.adkit.AdEventListener handler) {
        app.ads4.AdRequestManager2.getInstance().setListener(handler);
    }

    public static void showWaterfallAd(Activity activity, String placement) {
        app.ads4.AdWaterfall.getInstance().showNext(activity, placement);
    }

    public static void showRequestAd(Activity activity, String slotType) {
        app.ads4.AdRequestManager2.getInstance().showNext(activity, slotType);
    }

    public static void noopEvents(JSONArray array) {}

    public static boolean hasRequestAd(String slotType) {
        return app.ads4.AdRequestManager2.getInstance().hasAvailable(slotType);
    }

    public static void noopCallback(app.ads3.AdCallback listener) {}

    public static void noopActivity(Activity activity) {}
}
