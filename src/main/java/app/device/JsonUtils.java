/*
 * Reads typed values from an org.json JSONObject, with a fallback the caller supplies. Each method
 * returns that default when the key is absent, or when the typed getter throws because the stored
 * value cannot be coerced to the requested type.
 */
package app.device;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    public static double optDouble( JSONObject obj, String key, double dblDefault) {
        try {
            // has() is checked first, so a missing key returns the default without an exception. A
            // null obj ends up in the catch block and also yields the default.
            return obj.has(key) ? obj.getDouble(key) : dblDefault;
        }
        catch ( Exception ex ) {
            return dblDefault;
        }
    }

    public static int optInt( JSONObject obj, String key, int intDefault ) {
        try {
            return obj.has(key)
                    ? obj.getInt(key)
                    : intDefault;
        }
        catch ( Exception ex ) {
            return intDefault;
        }
    }
    public static long optLong( JSONObject obj, String key, long longDefault ) {
        try {
            return obj.has(key)
                    ? obj.getLong(key)
                    : longDefault;
        }
        catch ( Exception ex ) {
            return longDefault;
        }
    }

    public static String optString( JSONObject obj, final String key, final String strDefault) {
        try {
            // getString turns numbers and booleans into text instead of failing, so the default
            // mostly covers a missing key.
            return obj.has(key)
                    ? obj.getString(key)
                    : strDefault;
        }
        catch ( Exception ex ) {
            return strDefault;
        }
    }

    public static JSONArray optJSONArray(JSONObject obj, final String key, final JSONArray dfltValue) {
        try {
            return obj.has(key)
                    ? obj.getJSONArray(key)
                    : dfltValue;
        }
        catch( Exception ex ) {
            return dfltValue;
        }
    }

    public static JSONObject optJSONObject(JSONObject obj, final String key, final JSONObject dfltValue) {
        try {
            return obj.has(key)
                    ? obj.getJSONObject(key)
                    : dfltValue;
        }
        catch( Exception ex ) {
            return dfltValue;
        }
    }
    public static boolean optBoolean(JSONObject obj, final String key, final boolean dfltValue) {
        try {
            // getBoolean accepts a real boolean or the strings "true"/"false" in any letter case.
            // Any other value throws, and the default is returned.
            return obj.has(key)
                    ? obj.getBoolean(key)
                    : dfltValue;
        }
        catch( Exception ex ) {
            return dfltValue;
        }
    }
}
