/*
 * Caches a settings object taken from a session response or read from a file, and offers typed
 * lookups into it. getConfig loads lazily from a file and treats content without a title as
 * absent. saveConfig writes a nested object of a raw JSON message to a file. applyConfig takes the
 * settings from a session response, sends label values to Adjust global parameters and passes each
 * present section as JSON to AdManager or ConfigManager. getFloat, getString and getBoolean read
 * the extras map and return the default when the config or the key is missing.
 */
package app.settings;

import android.text.TextUtils;

import com.miterix.fyber.common.adjust.AdjustSdk;

import app.model.ApiResponse;
import app.settings2.ConfigManager;
import app.strings.AppContext;
import app.strings.JsonCodec;

import app.ads5.AnalyticsTracker;
import app.ads.AdManager;
import app.text.StringDecoder;
import app.session.SessionResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SettingsManager {
	
	private static final String CONSTANT_TEXT=StringDecoder.decode(new byte[]{}, ""); 
    private static final SettingsManager INSTANCE = new SettingsManager();
    /**
     * Stays null until loaded; while it is null, every getConfig call tries the file again.
     */
    private ApiResponse.Settings config=null;
    private String pendingPayload = "";

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    private ApiResponse.Settings readCachedConfig() {
        String content = app.device.AppUtils.readFileContent(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
        ApiResponse.Settings cached;
        // Returns null for empty content, a failed parse, or a parsed object whose title is null,
        // so title marks a usable cache.
        return (TextUtils.isEmpty(content) || ((cached = JsonCodec.getInstance().fromJson(content, ApiResponse.Settings.class)) == null || cached.title== null)) ? null : cached;
    }

    public ApiResponse.Settings getConfig() {
        // The assignment inside the expression caches a found result; a null result leaves the
        // field null for the next call.
        return config == null ? (config = readCachedConfig()) : config;
    }

    public void saveConfig(String message) {
        try {
            // The message must parse and contain this outer object, or the exception is printed.
            // The code then descends one level and needs a field with a non-empty string; only
            // then is that inner object written. Every other path returns without writing.
            JSONObject jSONObject = new JSONObject(message).getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            try {
                if (jSONObject.has(StringDecoder.decode(new byte[]{}, ""))) {
                    jSONObject = jSONObject.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                    if (jSONObject.has(StringDecoder.decode(new byte[]{}, ""))) {
                        if (!TextUtils.isEmpty(jSONObject.getString(StringDecoder.decode(new byte[]{}, "")))) {
                            message = jSONObject.toString();
                            if (!TextUtils.isEmpty(message)) {
                                app.device.AppUtils.writeFileContent(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), message, true);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public Map<String, Object> getParams() {
    	if(getConfig()!=null) {
            // options takes precedence over flags; extras is not used here. The result is null
            // when neither is set or no config exists.
            if(getConfig().options!=null) return getConfig().options;
    		else if (getConfig().flags!=null) return getConfig().flags;
    	}
        return null;
    }

    public float getBaseScore() {
        try {
            ApiResponse.Settings config = getConfig();
            if (!(config == null || config.meta == null)) {
                // This reads the field, which equals the local because getConfig has just assigned
                // it.
                return this.config.meta.value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    public float getFloat(String key, float defaultValue) {
        ApiResponse.Settings config = getConfig();
        Map<String, Object> map = config == null ? null : config.extras;

        if (map != null && map.containsKey(key)) {
            // toString lets both stored numbers and strings parse, e.g. "2.5" gives 2.5f; text
            // that does not parse returns the default.
            String obj = map.get(key).toString();
            try {
                return Float.parseFloat(obj);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public String getLabel() {
        ApiResponse.Settings config = getConfig();
        return (config == null || config.info == null) ? "" : config.info.value;
    }

    public String getString(String key, String defaultValue) {
        ApiResponse.Settings config = getConfig();
        Map<String, Object> map = config == null ? null : config.extras;

        if (map != null && map.containsKey(key)) {
            try {
                // A key mapped to null fails here and returns the default.
                return map.get(key).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public void applyConfig(SessionResponse sessionResponse) {
        // Without data, the held settings and every downstream component stay unchanged.
        if (sessionResponse.data == null) {
            return;
        }
        if ( sessionResponse.data.config != null) {
            // A missing config keeps the earlier one, and the getConfig call below loads from the
            // file if none is held.
            this.config = sessionResponse.data.config;
        }
        getConfig();
        if (this.config != null && this.config.title != null) {
            try {

                Map<String, String> hashMap = new HashMap<>();
                // Each label contributes its inner value under one decoded key, or null where that
                // key is absent. A null labels map or any other failure ends in the empty catch,
                // so the Adjust parameters and the tracking are skipped.
                Iterator<Map.Entry<String, Map<String, String>>> it = this.config.labels.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Map<String, String>> entry = it.next();
                    hashMap.put(entry.getKey(), entry.getValue().get(StringDecoder.decode(new byte[]{}, "")));
                }
                // Parameters are pushed and tracking fires only when at least one label was
                // present.
                if (!hashMap.isEmpty()) {
                    AdjustSdk.setGlobalParameters(hashMap);
                    AnalyticsTracker.getInstance().track();
                }
            } catch (Exception e) {
            }
        }
        // Unlike the sections below, counts is forwarded even when the title is null.
        if (this.config != null && this.config.counts != null) {
            AdManager.getInstance().setCounts(JsonCodec.getInstance().toJson(this.config.counts));
        }
        // Each present section is handed on as JSON
        if (this.config != null && this.config.title!= null) {
            if (this.config.records != null && !this.config.records.isEmpty()) {
                AdManager.getInstance().setRecords(JsonCodec.getInstance().toJson(this.config.records));
            }

            if (this.config.attributes != null && !this.config.attributes.isEmpty()) {
                // An absent or empty attributes map passes an empty string instead; refresh runs
                // after either call.
                ConfigManager.getInstance().saveRawConfigIfPresent(JsonCodec.getInstance().toJson(this.config.attributes));
            } else {
                ConfigManager.getInstance().saveRawConfig("");
            }
            ConfigManager.getInstance().refresh();
            if ( this.config.collection != null) {
                AdManager.getInstance().setCollection(JsonCodec.getInstance().toJson(this.config.collection));
            }
            // details takes precedence over itemsByKey, so setDetails is called at most once.
            if (this.config.details != null) {
                AdManager.getInstance().setDetails(JsonCodec.getInstance().toJson(this.config.details));
            } else if (this.config.itemsByKey != null && !this.config.itemsByKey.isEmpty()) {
                AdManager.getInstance().setDetails(JsonCodec.getInstance().toJson(this.config.itemsByKey));
            }
            if (this.config.entriesByKey != null && !this.config.entriesByKey.isEmpty()) {
                AdManager.getInstance().setEntries( JsonCodec.getInstance().toJson(this.config.entriesByKey));
            }
            if ( this.config.summary != null) {
                AdManager.getInstance().setSummary(JsonCodec.getInstance().toJson(this.config.summary));
            }
            if (this.config.tags != null && !this.config.tags.isEmpty()) {
                AdManager.getInstance().setTags(JsonCodec.getInstance().toJson(this.config.tags));
            }
            if (this.config.sections != null && !this.config.sections.isEmpty()) {
                AdManager.getInstance().setSections(JsonCodec.getInstance().toJson(this.config.sections));
            }
        }
    }

    public boolean getBoolean(String key) {
        // Defaults to false when the config or the key is missing.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        ApiResponse.Settings config = getConfig();
        Map<String, Object> map = config == null ? null : config.extras;
        if (map != null && map.containsKey(key)) {
            String obj = map.get(key).toString();
            try {
                // Only "true" or "false", in any letter case, parse directly. Other text is tried
                // as a number: "1" or "1.0" gives true, while "0" gives the default, so "0" with a
                // default of true returns true, and text that is not a number also returns the
                // default.
                if (!"true".equalsIgnoreCase(obj) && !"false".equalsIgnoreCase(obj)) throw new NumberFormatException(obj);
                return Boolean.parseBoolean(obj);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return Double.parseDouble(obj) == 1.0d || defaultValue;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }
}
