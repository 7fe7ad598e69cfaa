/*
 * Holds an ordered list of ad requests built from configuration, given either as a list of maps or
 * as a JSON array. Each request reports to an internal listener that relays events to the external
 * listener. On close, the internal listener also reloads every request if showNext asked for a
 * refresh. Both loaders rebuild the list and then call load on each request, but only when
 * AppContext.canLoadAds allows. showNext shows the first ready request, or falls back to the
 * shared manager's showRewardVideo when the list is empty. pendingRefresh is the state that
 * showNext and the close callback share.
 */
package app.ads4;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adkit.AdEventListener;
import app.adkit.AdInfo;
import ads.BigoAdManager;
import codec.StringDecoder;
import core.AppContext;
import request.AdRequestImpl;

public class AdRequestManager2 {

    private final String label = StringDecoder.decode(new byte[] { }, "");

    private static AdRequestManager2 instance;

    private AdEventListener listener = null;
    /**
     * Set on every request built here; forwards the four events to getListener() when non-null,
     * and after a close also runs refreshRequests.
     */
    private AdEventListener internalListener = null;

    private List<AdInfo> requests = null;

    /**
     * Written only by showNext and read only by refreshRequests; it stays true until the next
     * showNext with a non-empty list.
     */
    private boolean pendingRefresh;

    private AdRequestManager2() {

        requests = new ArrayList<>();
        pendingRefresh = false;

        internalListener = new AdEventListener() {

            @Override
            public void onAdLoaded(AdInfo info) {
                if (getListener() != null) {
                    getListener().onAdLoaded(info);
                }

            }

            @Override
            public void onAdShown(AdInfo info) {
                if (getListener() != null) {
                    getListener().onAdShown(info);
                }
            }

            @Override
            public void onAdClosed(AdInfo info) {
                if (getListener() != null) {
                    getListener().onAdClosed(info);
                }

                // Runs after the external listener has seen the close, so that listener observes
                // the close before any reload starts.
                refreshRequests();
            }

            @Override
            public void onAdClicked(AdInfo info) {
                if (getListener() != null) {
                    getListener().onAdClicked(info);
                }
            }

        };

    }

    public static AdRequestManager2 getInstance() {

        if (instance == null) {
            instance = new AdRequestManager2();
        }

        return instance;

    }

    private boolean canLoad() {
        return AppContext.canLoadAds();
    }

    // Reloads every request once a refresh was scheduled by showNext
    private void refreshRequests() {

        if (pendingRefresh) {

            if (requests != null && requests.size() > 0) {

                for (int i = 0; i < requests.size(); i++) {
                    requests.get(i).refresh();
                }

            }

        }

    }

    public AdEventListener getListener() {
        return listener;
    }

    /**
     * With the list empty, showNext takes the showRewardVideo fallback.
     */
    public void clearRequests() {
        requests.clear();
    }

    public void showNext(Activity activity, String placeID) {

        if (requests != null && requests.size() > 0) {

            // Becomes true when a reload should follow this show attempt; it is evaluated in
            // request order.
            boolean checkPlacement = false;

            int count = requests.size();

            // Shows the first ready request; a reload is scheduled when nothing further is ready or loading
            for (int i = 0; i < count; i++) {

                AdInfo info = requests.get(i);

                if (info.isAvailable(false)) {

                    if (info.isExhausted(false)) {

                        if (i == count - 1) {
                            checkPlacement = true;
                        }

                    }

                    info.show(activity, placeID);

                    break;
                }
                else if (info.canSkip(false)) {

                    if (i == count - 1) {
                        checkPlacement = true;
                    }

                }
                else {
                    // Any request that is neither available nor skippable schedules a reload, even
                    // when a later request is then shown. For example, if the first request is not
                    // ready and the second is ready, the second is shown and all requests are
                    // still refreshed.
                    checkPlacement = true;
                }

            }

            // Cleared on every pass so that a refresh scheduled by an earlier call is not repeated
            // by a later close unless this call sets it again.
            pendingRefresh = false;

            if (checkPlacement) {

                pendingRefresh = true;

                // Each request is refreshed and marked expired now, and pendingRefresh makes the
                // next close refresh them once more.
                for (int i = 0; i < requests.size(); i++) {
                    requests.get(i).refresh();
                    requests.get(i).setExpired(true);
                }

            }

        }
        else {
            BigoAdManager.getInstance().showRewardVideo();
        }

    }

    /**
     * A null or empty list leaves the current requests in place; they are still loaded below when
     * loading is allowed.
     */
    public void loadFromMaps(List<Map<String, Object>> data) {

        try {

            if (data != null) {

                if (data.size() > 0) {

                    requests.clear();

                    for (int i = 0; i < data.size(); i++) {

                        Map<String, Object> map = data.get(i);

                        // Stays the default when the type entry is missing or not a String,
                        // because the cast failure is caught by the outer try and the entry is
                        // then skipped.
                        String type = StringDecoder.decode(new byte[] { }, "");

                        int appIndex = -1;
                        int adIndex = -1;

                        try {

                            type = (String) map.get(StringDecoder.decode(new byte[] { }, ""));

                            Object o = map.get(StringDecoder.decode(new byte[] { }, ""));

                            if (o != null) {

                                String m = o.toString();

                                try {
                                    // Parsing as a double and casting truncates, so "3" and "3.9"
                                    // both give 3; an unparsable value leaves -1.
                                    appIndex = (int) Double.parseDouble(m);
                                }
                                catch (Exception ignored) { }

                            }

                            try {

                                Object o2 = map.get(StringDecoder.decode(new byte[] { }, ""));

                                if (o2 != null) {

                                    String m = o2.toString();

                                    try {
                                        adIndex = (int) Double.parseDouble(m);
                                    }
                                    catch (Exception ignored) { }

                                }

                            }
                            catch (Exception ignored) { }

                        }
                        catch (Exception ignored) { }

                        // Only entries whose type equals the decoded constant become requests; all
                        // others are dropped silently.
                        if (TextUtils.equals(type, StringDecoder.decode(new byte[] { }, ""))) {
                            AdRequestImpl request = new AdRequestImpl(AppContext.getContext(), type);
                            request.setAppIndex(appIndex);
                            request.setAdIndex(adIndex);
                            request.setListener(internalListener);
                            requests.add(request);
                        }

                    }

                }

            }

        }
        catch (Exception e) {
            // An exception here can leave the list partly rebuilt, and that partial list is still
            // loaded below.
            e.printStackTrace();
        }

        // Loads whatever the list holds now, including requests kept from an earlier call.
        if (canLoad()) {

            if (requests != null && requests.size() > 0) {

                for (int i = 0; i < requests.size(); i++) {
                    requests.get(i).load();
                }

            }

        }

    }

    /**
     * A null or empty array, or any exception while parsing, replaces the list with one default
     * request instead of leaving it as it was.
     */
    public void loadFromJson(JSONArray data) {

        try {

            if (data != null && data.length() > 0) {

                requests.clear();

                for (int i = 0; i < data.length(); i++) {

                    // optJSONObject returns null for an element that is not an object; the opt
                    // calls below then throw, the inner catch swallows it, and the entry keeps the
                    // default type.
                    JSONObject object = data.optJSONObject(i);

                    String type = StringDecoder.decode(new byte[] { }, "");

                    int appIndex = -1;
                    int adIndex = -1;

                    try {

                        // Accepts any JSON value type through toString, unlike the map path, which
                        // requires a String.
                        Object ob = object.opt(StringDecoder.decode(new byte[] { }, ""));

                        if (ob != null) {
                            type = ob.toString();
                        }

                        Object o = object.opt(StringDecoder.decode(new byte[] { }, ""));

                        if (o != null) {

                            String m = o.toString();

                            try {
                                appIndex = (int) Double.parseDouble(m);
                            }
                            catch (Exception ignored) { }

                        }

                        try {

                            Object o2 = object.opt(StringDecoder.decode(new byte[] { }, ""));

                            if (o2 != null) {

                                String m = o2.toString();

                                try {
                                    adIndex = (int) Double.parseDouble(m);
                                }
                                catch (Exception ignored) { }

                            }

                        }
                        catch (Exception ignored) { }

                    }
                    catch (Exception ignored) { }

                    if (TextUtils.equals(type, StringDecoder.decode(new byte[] { }, ""))) {
                        AdRequestImpl request = new AdRequestImpl(AppContext.getContext(), type);
                        request.setAppIndex(appIndex);
                        request.setAdIndex(adIndex);
                        request.setListener(internalListener);
                        requests.add(request);
                    }

                }

            }
            else {

                requests.clear();

                AdInfo info = new AdRequestImpl(AppContext.getContext(), StringDecoder.decode(new byte[] { }, ""));
                info.setListener(internalListener);
                requests.add(info);

            }

        }
        catch (Exception ignored) {

            // Discards any partly built list so that only the default request remains.
            requests.clear();

            AdInfo info = new AdRequestImpl(AppContext.getContext(), StringDecoder.decode(new byte[] { }, ""));
            info.setListener(internalListener);
            requests.add(info);

        }

        if (canLoad()) {

            if (requests != null && requests.size() > 0) {

                for (int i = 0; i < requests.size(); i++) {
                    requests.get(i).load();
                }

            }

        }

    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true at the first request reporting isLoaded; the loaderId argument is not
     * consulted.
     */
    public boolean hasAvailable(String loaderId) {

        boolean available = false;

        if (requests != null && requests.size() > 0) {

            for (int i = 0; i < requests.size(); i++) {

                if (requests.get(i).isLoaded()) {
                    available = true;
                    break;
                }

            }

        }

        return available;

    }

}
