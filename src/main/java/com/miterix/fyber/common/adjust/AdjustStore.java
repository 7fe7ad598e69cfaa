/*
 * Keeps a static cache of string pairs that is backed by a JSON string stored through AdjustUtils,
 * along with a static key set and the Application used as the preferences context. setApplication
 * has to run first: while the context is null, AdjustUtils returns the default on reads and skips
 * writes. saveValues replaces the cache, signals AdjustSessionTracker and persists the map.
 */
package com.miterix.fyber.common.adjust;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import strings.StringDecoder;

public class AdjustStore {

    private static Set<String> keys = new HashSet<>();
    private static Map<String, String> cachedValues = new HashMap<>();
    private static Application application;

    public static Map<String, String> getValues() {
        // Reloads from preferences while the cache is empty, so a stored empty map is read again
        // on each call.
        if (cachedValues.isEmpty()) {
            String jsonDump = AdjustUtils.getString2(getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
            // The assignment sits inside the condition: a parsed map replaces the cache, and a
            // failed parse (null) becomes a new empty map. An empty stored string leaves the cache
            // unchanged.
            if (!TextUtils.isEmpty(jsonDump) && (cachedValues = AdjustUtils.parseJsonMap(jsonDump)) == null) {
                cachedValues = new HashMap<>();
            }
        }

        return cachedValues;
    }

    public static Set<String> getKeys() {
        return keys;
    }

    public static String removePrefix(String key) {
        return key.replace(StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AdjustStore.application = application;
    }

    public static void saveValues(Map<String, String> values) {
        if (values != null) {
            // The caller's map is kept by reference, so later changes to it show up in getValues.
            cachedValues = values;

            if (!values.isEmpty()) {
                // Runs on every non-empty save, but the tracker forwards only its first call.
                AdjustSessionTracker.getInstance().onSessionStart();
            }

            AdjustUtils.putString3(getApplication(), StringDecoder.decode(new byte[]{}, ""), new JSONObject(values).toString());
        }
    }
}
