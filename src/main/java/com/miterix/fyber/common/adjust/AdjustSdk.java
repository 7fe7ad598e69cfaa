/*
 * Wraps the Adjust SDK for the app and mirrors attribution data into EventLog. initAdjust stores
 * the Application in AdjustStore, starts EventLog, and, when a token is given, configures Adjust
 * with a callback that saves the reported network through AdjustUtils and logs the attribution as
 * JSON. The track methods turn a key or name into an Adjust event token through the map saved by
 * setGlobalParameters, then build and send an AdjustEvent. The saved network values let
 * getSavedNetworkName, getSavedNetwork and resolveAttributionNetwork answer without asking Adjust
 * again. Methods that read AdjustStore.getApplication() rely on initAdjust having stored it first.
 */
package com.miterix.fyber.common.adjust;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.oaid.AdjustOaid;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.miterix.fyber.common.log.EventLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import decoder.StringDecoder;

public class AdjustSdk {
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");

    /**
     * The map's keys are what trackMappedEvent and trackNamedEvent look up, and its values are the
     * Adjust event tokens they send; null becomes an empty map so AdjustStore never receives null,
     * and with an empty map every mapped or named track call returns false.
     */
    public static void setGlobalParameters(Map<String, String> globalParameters) {
        if (globalParameters == null) {
            globalParameters = new HashMap<String, String>();
        }
        AdjustStore.saveValues(globalParameters);
    }

    /**
     * Optional hook that the callback set up in initAdjust reads each time attribution changes, so
     * setting it after initAdjust still affects later changes; null means nothing is forwarded.
     */
    private static OnAttributionChangedListener attributionListener = null;

    public static void setAttributionListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }

    /**
     * Both sets start empty and are filled with decoded constants the first time isExcludedNetwork
     * finds them empty; lookups use lowercased input, so only lowercase entries can match.
     */
    private static final Set<String> excludedNetworks = new HashSet<String>();
    private static final Set<String> excludedLocales = new HashSet<String>();
    /**
     * Package-visible entry to the private check, used by the attribution callback in initAdjust.
     */
    static boolean checkExcludedNetwork(String network) {
        return isExcludedNetwork(network);
    }
    /**
     * Returns true for a null or empty network, true if the lowercased network is in
     * excludedNetworks, and otherwise true only when the device locale is in excludedLocales, so a
     * network missing from the set is still excluded on a listed locale.
     */
    private static boolean isExcludedNetwork(String network) {
        if (TextUtils.isEmpty(network))
            return true;

        network = network.toLowerCase();

        if (excludedNetworks.isEmpty()) {
            excludedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            excludedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            excludedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            excludedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            excludedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            excludedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            excludedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            excludedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            excludedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            excludedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
        }

        if (excludedNetworks.contains(network))
            return true;

        // This locale test runs for every non-empty network that passed the network check, so its
        // result depends on the device and not on the network.
        if (excludedLocales.isEmpty()) {
            excludedLocales.add(StringDecoder.decode(new byte[]{}, ""));
            excludedLocales.add(StringDecoder.decode(new byte[]{}, ""));
            excludedLocales.add(StringDecoder.decode(new byte[]{}, ""));
            excludedLocales.add(StringDecoder.decode(new byte[]{}, ""));
            excludedLocales.add(StringDecoder.decode(new byte[]{}, ""));
        }

        // An empty locale name counts as not excluded.
        final String locale = getLocaleName(AdjustStore.getApplication());
        return !TextUtils.isEmpty(locale) && excludedLocales.contains(locale.toLowerCase());
    }

    /**
     * @param key key in config file
     * @return whether success
     */
    public static boolean trackMappedEventRevenue(final String key, final double amount, final String currencyCode) {
        // Same as the four-argument mapped call with no order id; an unknown key returns false and
        // sends nothing.
        return trackMappedEvent(key, amount, currencyCode, null);
    }

    /**
     * @param key key in config file
     * @return whether success
     */
    public static boolean trackMappedEvent(final String key, final double amount, final String currencyCode, final String orderId) {
        // The key must be present in the map saved by setGlobalParameters; otherwise no event is
        // built and false comes back.
        if (AdjustStore.getValues().containsKey(key)) {
            final String appToken = AdjustStore.getValues().get(key);
            return sendAdjustEvent(key, appToken, amount, currencyCode, orderId);
        } else {
            return false;
        }
    }

    /**
     * @param key key in config file
     * @return whether success
     */
    public static boolean trackMappedEventOnly(final String key) {
        // Amount -1 and a null currency make sendAdjustEvent skip revenue, so only the bare event
        // is tracked.
        return trackMappedEvent(key, -1, null, null);
    }

    public static void pauseTracking() {
        // Forwards to Adjust's pause hook, which Adjust uses for session tracking; resumeTracking
        // is its counterpart.
        Adjust.onPause();
    }

    public static void resumeTracking() {
        Adjust.onResume();
    }

    public static String getSavedNetworkName() {
        // Reads a saved string with empty as the fallback, so an empty result means nothing has
        // been saved under that key.
        return AdjustUtils.getString2(AdjustStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static String getSavedNetwork() {
        return AdjustUtils.getString2(AdjustStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Resolves the network in a fixed order: a previously saved value wins; then the attribution
     * creative is matched against the networks list; then the reported network is sorted into one
     * of two labels; else a fallback label is returned. On any exception it returns whatever saved
     * holds at that point, starting with the empty saved value.
     */
    public static String resolveAttributionNetwork() {
        String saved = AdjustUtils.getString2(AdjustStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
        if (!TextUtils.isEmpty(saved))
            return saved;

        // Order matters: the loop below returns the first entry that appears inside the creative,
        // so an entry earlier in the array wins over a later one when both occur in it.
        final String[] networks = new String[] {
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
        };

        try {
            AdjustAttribution attributionInfo = Adjust.getAttribution();
            if (null != attributionInfo) {

                // The creative is checked before the reported network, so a matching creative
                // decides the result even when a network is also present.
                final String creative = attributionInfo.creative;
                if (!TextUtils.isEmpty(creative)) {
                    final String creativeLower = creative.toLowerCase();
                    for (String network : networks) {
                        // Substring match on the lowercased creative, not equality; the matched
                        // entry is saved so the next call returns it from the early check.
                        if (creativeLower.contains(network)) {
                            saved = network;
                            AdjustUtils.putString3(AdjustStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), saved);
                            return saved;
                        }
                    }
                }

                final String reportedNetwork = attributionInfo.network;
                if (!TextUtils.isEmpty(reportedNetwork)) {
                    final String reportedNetworkLower = reportedNetwork.toLowerCase();
                    // Any of three substrings selects one label and anything else selects the
                    // other; either result is saved under the same key as a creative match.
                    if (reportedNetworkLower.contains(StringDecoder.decode(new byte[]{}, "")) ||
                            reportedNetworkLower.contains(StringDecoder.decode(new byte[]{}, "")) ||
                            reportedNetworkLower.contains(StringDecoder.decode(new byte[]{}, "")))
                        saved = StringDecoder.decode(new byte[]{}, "");
                    else
                        saved = StringDecoder.decode(new byte[]{}, "");
                    AdjustUtils.putString3(AdjustStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), saved);
                } else {
                    // The fallbacks here and for missing attribution are not saved, so a later
                    // call tries again once Adjust has attribution.
                    saved = StringDecoder.decode(new byte[]{}, "");
                }

            } else {
                saved = StringDecoder.decode(new byte[]{}, "");
            }

        } catch (Exception e) {
            // Ignore
        }

        return saved;
    }

    /**
     * @param name custom event name
     * @return whether success
     */
    public static boolean trackNamedEventOnly(final String name) {
        return trackNamedEvent(name, -1, null, null);
    }

    /**
     * Tracks an event directly by its Adjust event token.
     *
     * @param appToken Adjust event token
     * @param amount currency amount to be passed.
     * @param currencyCode code of the currency amount to be passed.
     * @return whether success
     */
    public static boolean trackMappedEventRevenue(final String appToken, final double amount, final String currencyCode, final String orderId) {
        // Takes the Adjust token directly and skips the key lookup, so it sends even when
        // setGlobalParameters was never called.
        return sendAdjustEvent(null, appToken, amount, currencyCode, orderId);
    }

    /**
     * @param name custom event name
     * @return whether success
     */
    public static boolean trackNamedEventRevenue(final String name, final double amount, final String currencyCode) {
        return trackNamedEvent(name, amount, currencyCode, null);
    }

    /**
     * Track event with Adjust SDK.
     *
     * @param amount currency amount to be passed.
     * @param currencyCode code of the currency amount to be passed.
     * @param name custom event name
     * @return whether success
     */
    public static boolean trackNamedEvent(final String name, final double amount, final String currencyCode, final String orderId) {
        // Like trackMappedEvent: the name must be a key in the saved map, whose value is used as
        // the event token.
        if (AdjustStore.getValues().containsKey(name)) {
            final String appToken = AdjustStore.getValues().get(name);
            return sendAdjustEvent(name, appToken, amount, currencyCode, orderId);
        } else {
            return false;
        }
    }

    /**
     * Revenue is attached only when amount is at least 0 and the currency is non-empty, so -1
     * marks no revenue while 0 with a currency records zero revenue. It returns true whenever it
     * finishes, since nothing Adjust.trackEvent does is reported back.
     */
    private static boolean sendAdjustEvent(final String name, final String appToken, final double amount, final String currencyCode, final String orderId) {
        AdjustEvent adjustEvent = new AdjustEvent(appToken);
        if (amount >= 0 && !TextUtils.isEmpty(currencyCode)) {
            adjustEvent.setRevenue(amount, currencyCode);
        }

        if (!TextUtils.isEmpty(orderId)) {
            adjustEvent.setOrderId(orderId);
        }

        Adjust.trackEvent(adjustEvent);

        return true;
    }

    /**
     * Initialize SDK
     * @param application application
     * @param appToken private token
     */
    public static void initAdjust(final Application application, final String appToken) {
        // Start of setup, used by the attribution callback to measure how long attribution took to
        // arrive.
        final long startTime = System.currentTimeMillis();
        // Stored first because the callback, the locale check and the preference helpers all read
        // the Application from AdjustStore.
        AdjustStore.setApplication(application);

        EventLog.init(application);

        // A null token skips starting Adjust, yet the logging below still runs and asks Adjust for
        // attribution inside try blocks.
        if (null != appToken) {
            // The OAID plugin is read before Adjust.onCreate so the identifier is available when
            // the SDK starts.
            AdjustOaid.readOaid(application);
            final boolean debugMode = AdjustUtils.isDebuggable(application);
            // A debuggable build picks one decoded environment and verbose logging; other builds
            // pick the other environment with the default log level.
            final String environment = debugMode ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "");
            AdjustConfig config = new AdjustConfig(application, appToken, environment);
            if (debugMode)
                config.setLogLevel(LogLevel.VERBOSE);
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(final AdjustAttribution attribution) {
                    try {
                        // Every non-empty network is saved under one key; the second key is
                        // written, and the property logged, only when the network is not excluded
                        // and that key is still empty, so the first accepted network is kept for
                        // good.
                        if (!TextUtils.isEmpty(attribution.network)) {
                            AdjustUtils.putString3(AdjustStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), attribution.network);
                            final String networkLower = attribution.network.toLowerCase();
                            if (!TextUtils.isEmpty(networkLower)) {
                                if (!checkExcludedNetwork(networkLower)) {
                                    final String oldNetwork = AdjustUtils.getString2(AdjustStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
                                    if (TextUtils.isEmpty(oldNetwork)) {
                                        AdjustUtils.putString3(AdjustStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), attribution.network);  // Save first network AdjustSdk met
                                        EventLog.logProperty(StringDecoder.decode(new byte[]{}, ""), attribution.network, true);
                                    }
                                }
                            }

                        }

                        // The listener is forwarded inside the same try as the bookkeeping, so an
                        // exception above skips forwarding for this change.
                        if (null != attributionListener)
                            attributionListener.onAttributionChanged(attribution);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A separate try so the JSON log is still written when the bookkeeping or the
                    // listener throws.
                    try {
                        JSONObject attributionObject = new JSONObject();
                        AdjustUtils.putString2(attributionObject, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
                        AdjustUtils.putString2(attributionObject, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
                        AdjustUtils.putString2(attributionObject, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
                        AdjustUtils.putString2(attributionObject, StringDecoder.decode(new byte[]{}, ""), attribution.network);
                        AdjustUtils.putString2(attributionObject, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
                        AdjustUtils.putString2(attributionObject, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);
                        AdjustUtils.putString2(attributionObject, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
                        AdjustUtils.putString2(attributionObject, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
                        AdjustUtils.putString2(attributionObject, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
                        AdjustUtils.putString2(attributionObject, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);
                        AdjustUtils.putString2(attributionObject, StringDecoder.decode(new byte[]{}, ""), attribution.fbInstallReferrer);
                        AdjustUtils.putObject(attributionObject, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);
                        // Milliseconds from initAdjust to this callback; it is saved only when
                        // positive but logged in the response either way.
                        final long wholeTime = System.currentTimeMillis() - startTime;
                        if (wholeTime > 0)
                            AdjustUtils.putLong3(AdjustStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), wholeTime);
                        JSONObject response = new JSONObject();
                        AdjustUtils.putLong2(response, StringDecoder.decode(new byte[]{}, ""), wholeTime);
                        AdjustUtils.putObject(response, StringDecoder.decode(new byte[]{}, ""), attributionObject);
                        EventLog.logJsonEvent(StringDecoder.decode(new byte[]{}, ""), response, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            Adjust.onCreate(config);
        }

        // On startup, a saved network is logged as a property; otherwise Adjust's current
        // attribution is used, and its network is logged only when non-empty and not excluded.
        final String savedAdjustNetwork = getSavedNetworkName();
        if (!TextUtils.isEmpty(savedAdjustNetwork)) {
            EventLog.logProperty(StringDecoder.decode(new byte[]{}, ""), savedAdjustNetwork, true);

        } else {
            try {
                final AdjustAttribution attributionInfo = Adjust.getAttribution();
                final String adjustNetwork;
                if (null != attributionInfo)
                    adjustNetwork = attributionInfo.network;
                else
                    adjustNetwork = "";
                if (!TextUtils.isEmpty(adjustNetwork) && !isExcludedNetwork(adjustNetwork))
                    EventLog.logProperty(StringDecoder.decode(new byte[]{}, ""), adjustNetwork, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Logs the full attribution again only when Adjust has a network and the saved long, read
        // with 0 as fallback, is positive.
        try {
            final AdjustAttribution attributionInfo = Adjust.getAttribution();
            final long timestamp = AdjustUtils.getLong2(AdjustStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), 0);
            if (null != attributionInfo
                    && !TextUtils.isEmpty(attributionInfo.network)
                    && timestamp > 0) {
                JSONObject attribution = new JSONObject();
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.network);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.trackerToken);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.trackerName);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.adgroup);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.clickLabel);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.campaign);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.creative);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.costType);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.adid);
                AdjustUtils.putObject(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.costAmount);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.fbInstallReferrer);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.costCurrency);
                JSONObject content = new JSONObject();
                AdjustUtils.putObject(content, StringDecoder.decode(new byte[]{}, ""), attribution);
                AdjustUtils.putLong2(content, StringDecoder.decode(new byte[]{}, ""), timestamp);
                EventLog.logJsonEvent(StringDecoder.decode(new byte[]{}, ""), content, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The return value is ignored; the call matters only because it may start the background
        // identifier lookup.
        fetchAdvertisingId();

        // Anonymous HashMap subclasses filled in instance initialisers; each map is logged as one
        // event.
        HashMap<String, Object> properties = new HashMap<String, Object>() {
            {
                put(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        };
        EventLog.logMapEvent(StringDecoder.decode(new byte[]{}, ""), properties);

        HashMap<String, Object> sdkProperties = new HashMap<String, Object>() {
            {
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // Reports the version string of the linked Adjust SDK.
                put(StringDecoder.decode(new byte[]{}, ""), Adjust.getSdkVersion());
            }
        };
        EventLog.logMapEvent(StringDecoder.decode(new byte[]{}, ""), sdkProperties);
    }

    /**
     * Returns the saved advertising id when one exists; otherwise starts a thread that asks the
     * Huawei AdvertisingIdClient and saves the id, and returns empty at once, so the id is
     * available only on later calls after that thread finishes.
     */
    private static String fetchAdvertisingId() {
        try {
            final String adv_id = AdjustUtils.getString2(AdjustStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
            if (!TextUtils.isEmpty(adv_id)) {
                return adv_id;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs off the calling thread so initAdjust doesn't wait for the lookup;
                        // any failure is dropped and nothing is saved.
                        AdvertisingIdClient.Info advInfo = AdvertisingIdClient.getAdvertisingIdInfo(AdjustStore.getApplication());
                        if (null != advInfo) {
                            final String adv_id = advInfo.getId();
                            AdjustUtils.putString3(AdjustStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), adv_id);
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a name from Locale.toString(): one decoded substring is replaced, then the result is
     * split on a decoded separator, which String.split treats as a regular expression. With more
     * than two parts, only the first two are kept, joined by a decoded string; for parts a, b and
     * c the result is a, that string, then b. ctx must not be null.
     */
    public static String getLocaleName(Context ctx) {
        final String localeStr = ctx.getResources().getConfiguration().locale.toString();
        if (!TextUtils.isEmpty(localeStr)) {
            String locale = localeStr.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            final String[] tokens = locale.split(StringDecoder.decode(new byte[]{}, ""));
            if (tokens.length > 2) {
                locale = tokens[0] + StringDecoder.decode(new byte[]{}, "") + tokens[1];
            }
            return locale;
        }
        // Reached only when the locale string is empty, which is returned unchanged.
        return localeStr;
    }

    public static String getAdid() {
        // Passes through Adjust's device identifier for this install.
        return Adjust.getAdid();
    }

    /**
     * Serialises the current attribution into a JSON string, or returns empty when Adjust has none
     * or building it throws.
     */
    public static String getAttributionJson() {
        try {
            final AdjustAttribution attributionInfo = Adjust.getAttribution();
            if (null != attributionInfo) {
                JSONObject attribution = new JSONObject();
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.trackerToken);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.trackerName);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.network);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.campaign);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.adgroup);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.creative);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.clickLabel);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.adid);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.costType);
                AdjustUtils.putObject(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.costAmount);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.costCurrency);
                AdjustUtils.putString2(attribution, StringDecoder.decode(new byte[]{}, ""), attributionInfo.fbInstallReferrer);
                return attribution.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
