/*
 * Holds one shared configuration snapshot, built from built-in defaults and, when allowed, from a
 * JSON object kept in app preferences. refresh reads the stored JSON through loadConfig and
 * parseJson into a string map. It then fills a ConfigState with defaults and, when the feature
 * flag is on and isConfigValid passes, overwrites its ids and value map from the stored map.
 * Getters only read ConfigState, so they return null until refresh has run, and stored changes
 * show only after the next refresh.
 */
package app.settings2;

import android.text.TextUtils;

import app.codec.StringDecoder;
import app.device.AppUtils;

import app.strings.AppContext;
import app.strings.FeatureFlags;
import app.strings.StringTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ConfigManager {

  /**
   * Created eagerly when the class loads; the private constructor leaves this as the only
   * instance.
   */
  private static final ConfigManager INSTANCE = new ConfigManager();

  private final String keyVersion = StringDecoder.decode(new byte[] {}, "");

  private final String keyToken = StringDecoder.decode(new byte[] {}, "");

  private final String keyCountry = StringDecoder.decode(new byte[] {}, "");

  private final String keyRegion = StringDecoder.decode(new byte[] {}, "");

  private final String keyAppId = StringDecoder.decode(new byte[] {}, "");

  /**
   * Keeps its empty initial map until a load parses at least one entry; a later empty or failed
   * load keeps the previous map.
   */
  private Map<String, String> configValues = new HashMap();
  private ConfigState state = new ConfigState();

  private ConfigManager() {}

  /**
   * Reads the preference string directly rather than through configValues, so a stored string with
   * only skipped entries still counts as present.
   */
  private boolean isConfigValid() {
    String data = AppUtils.getStringPref(
      AppContext.getContext(),
      StringDecoder.decode(new byte[] {}, ""),
      ""
    );
    if (TextUtils.isEmpty(data)) return false;
    if (TextUtils.isEmpty(this.configValues.get(this.keyToken))) return false;
    if (TextUtils.isEmpty(this.configValues.get(this.keyAppId))) return false; else return true;
  }

  public static ConfigManager getInstance() {
    return INSTANCE;
  }

  /**
   * Any exception is printed and swallowed, and an empty preference or a null or empty parse
   * leaves configValues as it was.
   */
  private void loadConfig() {
    try {
      String v = AppUtils.getStringPref(
        AppContext.getContext(),
        StringDecoder.decode(new byte[] {}, ""),
        ""
      );
      if (TextUtils.isEmpty(v)) return;
      Map<String, String> map = parseJson(v);
      if (map != null && !map.isEmpty()) this.configValues = map;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null for empty input or any JSON error, so callers must expect null as well as an
   * empty map.
   */
  private Map<String, String> parseJson(String json) {
    if (TextUtils.isEmpty(json)) return null;
    try {
      JSONObject jobj = new JSONObject(json);
      Map<String, String> output = new HashMap<String, String>();
      Iterator<String> keys = jobj.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        // Entries with an empty key are dropped.
        if (!TextUtils.isEmpty(key)) {
          String value = jobj.has(key) ? jobj.getString(key) : "";
          // Entries whose value equals the sentinel string are skipped
          if (
            !TextUtils.equals(
              value,
              StringDecoder.decode(new byte[] {}, "")
            )
          ) output.put(key, value);
        }
      }
      return output;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public Map<String, String> getValues() {
    return this.state.getValues();
  }

  /**
   * Writes even when data is empty; saveRawConfigIfPresent is the variant that skips that case.
   */
  public void saveRawConfig(String data) {
    AppUtils.putEncryptedString(
      AppContext.getContext(),
      StringDecoder.decode(new byte[] {}, ""),
      data
    );
  }

  public String getTertiaryId() {
    return this.state.getTertiaryId();
  }

  public String getSecondaryId() {
    return this.state.getSecondaryId();
  }

  /**
   * Empty or null data returns early, so an existing stored value is kept.
   */
  public void saveRawConfigIfPresent(String data) {
    if (TextUtils.isEmpty(data)) return;
    AppUtils.putEncryptedString(
      AppContext.getContext(),
      StringDecoder.decode(new byte[] {}, ""),
      data
    );
  }

  /**
   * loadConfig runs first so the override below sees the latest stored map, and defaults are set
   * before it so any field the override skips keeps its default.
   */
  public void refresh() {
    loadConfig();
    this.state.setLabel(StringDecoder.decode(new byte[] {}, ""));
    this.state.setTag(StringDecoder.decode(new byte[] {}, ""));
    this.state.setCodes(StringTable.strings);
    this.state.setTertiaryId(StringDecoder.decode(new byte[] {}, ""));
    this.state.setSecondaryId("");
    // The default map can be null if parseJson fails or gets empty input, so getValues may return
    // null.
    this.state.setValues(parseJson(StringDecoder.decode(new byte[] {}, "")));
    this.state.setPrimaryId(StringDecoder.decode(new byte[] {}, ""));
    // Stored values override the defaults only when the feature is on and the stored config is complete
    if (FeatureFlags.isEnabled() && isConfigValid()) {
      String id = this.configValues.get(this.keyToken);
      // isConfigValid already requires this token to be non-empty, so inside this branch the
      // primary id is always replaced.
      if (!TextUtils.isEmpty(id)) this.state.setPrimaryId(id);
      // Region and country are not checked by isConfigValid, so this id and the secondary id
      // become null when their keys are missing.
      this.state.setTertiaryId(this.configValues.get(this.keyRegion));
      // The same map object is shared with the state; a later loadConfig swaps in a new map
      // without touching the one held here.
      this.state.setValues(this.configValues);
      this.state.setSecondaryId(this.configValues.get(this.keyCountry));
    }
  }

  public String getTag() {
    return this.state.getTag();
  }

  public String getLabel() {
    return this.state.getLabel();
  }

  public String[] getCodes() {
    return this.state.getCodes();
  }

  public String getPrimaryId() {
    return this.state.getPrimaryId();
  }

  /**
   * Non-static inner holder tied to the singleton; it has no logic beyond storing what refresh
   * sets.
   */
  private class ConfigState {

    private Map<String, String> values;
    private String primaryId;
    private String secondaryId;
    private String tertiaryId;
    private String tag;
    private String label;
    private String[] codes;

    public Map<String, String> getValues() {
      return this.values;
    }

    public void setSecondaryId(String secondaryId) {
      this.secondaryId = secondaryId;
    }

    public String[] getCodes() {
      return this.codes;
    }

    public String getSecondaryId() {
      return this.secondaryId;
    }

    public void setTag(String tag) {
      this.tag = tag;
    }

    public String getLabel() {
      return this.label;
    }

    public void setTertiaryId(String id) {
      this.tertiaryId = id;
    }

    public String getTag() {
      return this.tag;
    }

    public void setLabel(String label) {
      this.label = label;
    }

    public String getTertiaryId() {
      return this.tertiaryId;
    }

    public String getPrimaryId() {
      return this.primaryId;
    }

    public void setPrimaryId(String primaryId) {
      this.primaryId = primaryId;
    }

    public void setValues(Map<String, String> values) {
      this.values = values;
    }

    public void setCodes(String[] codes) {
      this.codes = codes;
    }
  }
}
