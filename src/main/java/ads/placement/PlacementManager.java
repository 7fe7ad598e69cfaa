/*
 * Holds a single registry of placement states keyed by placement id, filled from a JSON
 * configuration string, and sends load, show, hide and stop requests to those states. loadConfig
 * creates or updates one PlacementState per entry and gives each one a FrequencyCap, so it must
 * run before the other calls can find a placement. showAd checks the cap before showing, and for
 * one network value it keeps the created AdView in activeAds until stop removes it. The report
 * methods log analytics through EventLog and pass a small JSON summary to the listener set with
 * setListener.
 */
package ads.placement;

import android.app.Activity;
import android.text.TextUtils;

import com.miterix.fyber.common.log.EventLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import core.ContextProvider;
import listener.PlacementListener;
import strings.StringDecoder;

public class PlacementManager {


    /**
     * Maps placement id to state; only loadConfig adds entries, and none are removed here.
     */
    private Map<String, PlacementState> configs = new HashMap<String, PlacementState>();
    /**
     * Maps placement id to the AdView made by addAd; getAds hands out this same map.
     */
    private Map<String, AdView> activeAds = new HashMap<String, AdView>();

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final PlacementManager instance = new PlacementManager();

    public static PlacementManager getInstance() {
        return instance;
    }

    private PlacementListener listener;

    private PlacementManager() {

    }

    /**
     * Returns null for ids loadConfig never stored; every caller checks for that.
     */
    private PlacementState getConfig(String placementId) {
        if (configs.containsKey(placementId)) {
            return configs.get(placementId);
        }
        return null;
    }

    /**
     * Acts only for states whose network equals one decoded value, and keeps any existing view for
     * the id, so repeated showAd calls never create a second view.
     */
    private void addAd(Activity activity, String placementId) {
        PlacementState state = getConfig(placementId);
        if (state != null && TextUtils.equals(state.config.network, StringDecoder.decode(new byte[]{}, ""))) {
            if (!activeAds.containsKey(state.config.placementId)) {
                AdView adView = new AdView(activity, state.config);
                activeAds.put(state.config.placementId, adView);
            }
        }
    }

    /**
     * Puts the eleven values under fixed keys, wraps them with one fixed key/value pair, and logs
     * the result through EventLog.logJsonEvent. Any exception is printed and swallowed, so a
     * reporting failure never reaches the caller.
     */
    private void sendEvent(String eventName, String adPart, double adRev, String adFor, String adStyle, String adId, String loaderPart, String loadPart, String loadEventParam, String loadEventParam2, String loadEventParam3) {
        try {
            JSONObject eventWrapper = new JSONObject();
            JSONObject eventData = new JSONObject();
            eventData.put(StringDecoder.decode(new byte[]{}, ""), eventName);
            eventData.put(StringDecoder.decode(new byte[]{}, ""), adPart);
            eventData.put(StringDecoder.decode(new byte[]{}, ""), adFor);
            eventData.put(StringDecoder.decode(new byte[]{}, ""), adStyle);
            eventData.put(StringDecoder.decode(new byte[]{}, ""), adId);
            eventData.put(StringDecoder.decode(new byte[]{}, ""), loaderPart);
            // JSONObject.put rejects NaN or infinite doubles with JSONException, which the catch
            // below absorbs.
            eventData.put(StringDecoder.decode(new byte[]{}, ""), adRev);
            eventData.put(StringDecoder.decode(new byte[]{}, ""), loadPart);
            eventData.put(StringDecoder.decode(new byte[]{}, ""), loadEventParam);
            eventData.put(StringDecoder.decode(new byte[]{}, ""), loadEventParam2);
            eventData.put(StringDecoder.decode(new byte[]{}, ""), loadEventParam3);

            eventWrapper.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            eventWrapper.put(StringDecoder.decode(new byte[]{}, ""), eventData);
            EventLog.logJsonEvent(StringDecoder.decode(new byte[]{}, ""), eventWrapper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the key and URL both raw and as decimal String.hashCode text, with null or empty
     * giving "". Example: key "ab" gives 97*31+98 = 3105, so it sends "3105". The status becomes
     * the event name, and revenue is 0.
     */
    private void sendStatus(PlacementState state, String status) {
        String key = state.getKey();
        String hash = !TextUtils.isEmpty(key) ? Integer.toString(key.hashCode()) : "";
        String url = state.config.url;
        String urlHash = !TextUtils.isEmpty(url) ? Integer.toString(url.hashCode()) : "";
        sendEvent(status, StringDecoder.decode(new byte[]{}, ""), 0, "", "", StringDecoder.decode(new byte[]{}, ""), state.config.placementId, hash, key, urlHash, url);
    }

    /**
     * Passes the arguments through to EventLog.logClientEvent in the same order.
     */
    private void reportEvent(String category, String action, String label, String validator, String extra1, double value, String extra2, String extra3, String extra4, String extra5) {
        EventLog.logClientEvent(category, action, label, validator, extra1, value, extra2, extra3, extra4, extra5);
    }

    /**
     * Returns silently when the outer object or the array is missing, and skips items that are not
     * objects or have an empty placement id. Text that is not valid JSON fails in the constructor,
     * and the error is printed, leaving configs unchanged.
     */
    public void loadConfig(String value) {
        try {
            JSONObject jsonObj = new JSONObject(value);
            JSONObject adConfigObj = jsonObj.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
            if (adConfigObj == null) {
                return;
            }
            JSONArray listEvent = adConfigObj.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            if (listEvent == null) {
                return;
            }
            for (int i = 0; i < listEvent.length(); i++) {
                JSONObject adConfig = listEvent.optJSONObject(i);
                if (adConfig == null) {
                    continue;
                }
                String placementId = adConfig.optString(StringDecoder.decode(new byte[]{}, ""));
                if (TextUtils.isEmpty(placementId)) {
                    continue;
                }
                // An existing state is reused, so a reload updates it in place and keeps its
                // frequency cap.
                PlacementState state = getConfig(placementId);
                if (state == null) {
                    state = new PlacementState();
                    configs.put(placementId, state);
                }

                String appId = adConfig.optString(StringDecoder.decode(new byte[]{}, ""), "");
                String bundlesId = adConfig.optString(StringDecoder.decode(new byte[]{}, ""), "");
                String network = adConfig.optString(StringDecoder.decode(new byte[]{}, ""));

                String type = adConfig.optString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                String url = adConfig.optString(StringDecoder.decode(new byte[]{}, ""), "");
                // For one ad type, a non-empty URL has every occurrence of two placeholder tokens
                // replaced with the EventLog uid.
                if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                    if (!TextUtils.isEmpty(url)) {
                        url = url.replace(StringDecoder.decode(new byte[]{}, ""), EventLog.getUid());
                        url = url.replace(StringDecoder.decode(new byte[]{}, ""), EventLog.getUid());
                    }
                }

                String title = adConfig.optString(StringDecoder.decode(new byte[]{}, ""), "");
                // -1 marks a missing value; FrequencyCap treats zero or less as no limit.
                long expires = adConfig.optLong(StringDecoder.decode(new byte[]{}, ""), -1);
                long windowSeconds = adConfig.optLong(StringDecoder.decode(new byte[]{}, ""), -1);
                int maxImpressions = adConfig.optInt(StringDecoder.decode(new byte[]{}, ""), -1);

                // The config object is created once, but every field is overwritten on each load,
                // so a key missing from new JSON falls back to its default instead of keeping the
                // old value.
                if (state.config == null) {
                    state.config = new PlacementConfig();
                }

                state.config.placementId = placementId;
                state.config.appId = appId;
                state.config.bundleId = bundlesId;
                state.config.network = network;
                state.config.adType = type;
                state.config.url = url;
                state.config.title = title;
                state.config.expiresAt = expires;
                state.config.windowSeconds = windowSeconds;
                state.config.maxImpressions = maxImpressions;
                // options stays null when the array is absent or empty. Items that are not objects
                // are skipped, and a missing weight becomes 0 through optInt.
                JSONArray options = adConfig.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                List<PlacementConfig.Option> listOptions = null;
                if (options != null && options.length() > 0) {
                    listOptions = new ArrayList<PlacementConfig.Option>();
                    for (int k = 0; k < options.length(); k++) {
                        JSONObject objOption = options.optJSONObject(k);
                        if (objOption == null) continue;
                        String value2 = objOption.optString(StringDecoder.decode(new byte[]{}, ""), "");
                        int weight = objOption.optInt(StringDecoder.decode(new byte[]{}, ""));
                        PlacementConfig.Option option = new PlacementConfig.Option(value2, weight);
                        listOptions.add(option);
                    }
                }

                state.config.options = listOptions;
                // One cap per placement, so its stored count survives reloads. In test mode the
                // count is reset to zero on every load.
                if (state.frequencyCap == null) {
                    state.frequencyCap = new FrequencyCap(ContextProvider.getContext(), placementId);
                }
                if (ContextProvider.isTestMode()) {
                    state.frequencyCap.reset();
                }
                // The limits are applied again on every load, so a new config affects the next
                // canShow check.
                state.frequencyCap.setMaxCount(state.config.maxImpressions);
                state.frequencyCap.setWindowSeconds((int) state.config.windowSeconds);


            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Reads the listener once into a local, so the null check and the call use the same reference.
     */
    public void onClick(PlacementState state) {
        PlacementListener currentListener = listener;
        if (currentListener != null && state != null) {
            PlacementConfig config = state.config;
            if (config != null) {
                currentListener.onClick(toJson(config, StringDecoder.decode(new byte[]{}, "")));
            }
        }
    }

    /**
     * Does nothing when the state or its config is null. Otherwise it logs a client event carrying
     * the placement id, sends a status event, then notifies the listener.
     */
    public void reportReady(PlacementState config) {
        if (config != null && config.config != null) {
            reportEvent(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    config.config.placementId,
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    0, "", "",
                    StringDecoder.decode(new byte[]{}, ""),
                    config.config.placementId);
            sendStatus(config, StringDecoder.decode(new byte[]{}, ""));
            PlacementListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onReady(toJson(config.config, StringDecoder.decode(new byte[]{}, "")));
            }
        }
    }

    /**
     * putOpt leaves out null values, so a missing id or network is simply absent from the JSON. A
     * null config or any exception returns a fixed decoded fallback string instead.
     */
    private String toJson(PlacementConfig config, String event2) {
        if (config != null) {
            try {
                JSONObject objJson = new JSONObject();
                objJson.putOpt(StringDecoder.decode(new byte[]{}, ""), config.placementId);
                objJson.putOpt(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                objJson.putOpt(StringDecoder.decode(new byte[]{}, ""), config.network);
                objJson.putOpt(StringDecoder.decode(new byte[]{}, ""), event2);
                return objJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Only notifies the listener; unlike reportReady and reportShown it logs no analytics event.
     */
    public void reportImpression(PlacementState config) {
        PlacementListener currentListener = listener;
        if (currentListener != null && config != null) {
            PlacementConfig placementConfig = config.config;
            if (placementConfig != null) {
                currentListener.onImpression(toJson(placementConfig, StringDecoder.decode(new byte[]{}, "")));
            }
        }
    }

    /**
     * Same sequence as reportReady, with different decoded event values.
     */
    public void reportShown(PlacementState config) {
        if (config != null && config.config != null) {
            reportEvent(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    config.config.placementId,
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    0, "", "",
                    StringDecoder.decode(new byte[]{}, ""),
                    config.config.placementId);
            sendStatus(config, StringDecoder.decode(new byte[]{}, ""));
            PlacementListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onShown(toJson(config.config, StringDecoder.decode(new byte[]{}, "")));
            }
        }
    }

    /**
     * Unknown ids, states without a cap, or capped placements are ignored silently. The state is
     * shown before addAd records its view.
     */
    public void showAd(Activity activity, String placementId, int containerType, int viewWidth, int viewHeight, int marginTop) {
        PlacementState state = getConfig(placementId);
        if (state != null && state.frequencyCap != null && state.frequencyCap.canShow()) {
            state.show(activity, containerType, viewWidth, viewHeight, marginTop);
            addAd(activity, placementId);
        }
    }

    /**
     * Unknown ids are ignored.
     */
    public void load(String placementId) {
        PlacementState state = getConfig(placementId);
        if (state != null) {
            state.load();
        }
    }

    /**
     * Unknown ids are ignored.
     */
    public void hide(String placementId) {
        PlacementState state = getConfig(placementId);
        if (state != null) {
            state.hide();
        }
    }

    /**
     * Returns the live map, so changes made by a caller change the manager's own tracking.
     */
    public Map<String, AdView> getAds() {
        return activeAds;
    }

    public void setListener(PlacementListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the same network check as addAd, so it removes only views addAd could have created.
     */
    private void removeAd(String placementId) {
        PlacementState state = getConfig(placementId);
        if (state != null && TextUtils.equals(state.config.network, StringDecoder.decode(new byte[]{}, ""))) {
            activeAds.remove(state.config.placementId);
        }
    }

    /**
     * Stops the state first, then drops its tracked view.
     */
    public void stop(String placementId) {
        PlacementState state = getConfig(placementId);
        if (state != null) {
            state.stop();
            removeAd(placementId);
        }
    }

}
