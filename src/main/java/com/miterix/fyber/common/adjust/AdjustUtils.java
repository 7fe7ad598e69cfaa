/*
 * Wraps one lazily opened SharedPreferences file in null-safe typed getters and setters. It also
 * wraps JSONObject puts so that their errors are printed rather than thrown. A preference method
 * returns the default, or does nothing, when the context is null. Otherwise it goes through
 * getPreferences, which opens the file once and reuses it for every later context. Writes use
 * commit, so each call blocks until the value is stored. parseJsonMap turns a JSON object into the
 * string map that AdjustStore caches.
 */
package com.miterix.fyber.common.adjust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import strings.StringDecoder;

@SuppressLint("ApplySharedPref")
public class AdjustUtils {

    /**
     * Set by the first getPreferences call and shared by every caller for the rest of the process.
     */
    private static SharedPreferences preferences;

    public static void putFloat2(Context context, String key, float value) {
        if (context == null) {
            return;
        }

        getPreferences(context).edit().putFloat(key, value).commit();
    }

    public static void putInt3(Context context, String key, int value) {
        if (context == null) {
            return;
        }

        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static void putLong3(Context context, String key, long value) {
        if (context == null) {
            return;
        }

        getPreferences(context).edit().putLong(key, value).commit();
    }

    public static void putString3(Context context, String key, String value) {
        if (context == null) {
            return;
        }

        getPreferences(context).edit().putString(key, value).commit();
    }

    public static float getFloat2(Context context, String key, float defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static int getInt2(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getPreferences(context).getInt(key, defaultValue);
    }

    public static long getLong2(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getPreferences(context).getLong(key, defaultValue);
    }

    /**
     * Synchronized so that two threads cannot both see null and open the file twice. The file name
     * is the package name plus a decoded suffix, and mode 0 is MODE_PRIVATE.
     */
    private static synchronized SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), 0);
        }
        return preferences;
    }

    /**
     * getBoolean takes a primitive default, so when the context is non-null, defaultValue must not
     * be null or unboxing throws NullPointerException.
     */
    public static Boolean getBoolean2(Context context, String key, Boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static String getString2(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getPreferences(context).getString(key, defaultValue);
    }

    /**
     * Returns null for empty input or unparsable JSON. Otherwise it returns a new map whose values
     * come through getString, which coerces non-strings: for example, {"a":1,"b":true} gives a to
     * "1" and b to "true".
     */
    public static Map<String, String> parseJsonMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                // Entries with an empty key are dropped from the map.
                if (!TextUtils.isEmpty(key)) {
                    map.put(key, jsonObject.has(key) ? jsonObject.getString(key) : "");
                }
            }

            return map;
        } catch (Exception error) {
            error.printStackTrace();
            return null;
        }
    }

    public static void putBoolean3(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }

        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Tests ApplicationInfo.FLAG_DEBUGGABLE, which has the value 2. Unlike the preference helpers,
     * this needs a non-null context.
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & 2) != 0;
    }

    public static void putObject(JSONObject object, String key, Object value) {
        try {
            // JSONObject.put throws for NaN, so NaN is skipped quietly. An infinite Double still
            // reaches put, and the catch prints the failure.
            if (value instanceof Double && ((Double) value).isNaN()) {
                return;
            }
            object.put(key, value);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Each typed put below prints a JSONException, for example one caused by a null key, and
     * leaves the object as it was.
     */
    public static void putBoolean2(JSONObject object, String key, boolean value) {
        try {
            object.put(key, value);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Unlike putObject, this passes NaN or an infinite value straight to put, which throws, and
     * the catch prints it.
     */
    public static void putDouble(JSONObject object, String key, double value) {
        try {
            object.put(key, value);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public static void putInt2(JSONObject object, String key, int value) {
        try {
            object.put(key, value);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public static void putLong2(JSONObject object, String key, long value) {
        try {
            object.put(key, value);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Under JSONObject.put's rules, a null value removes the key instead of storing it.
     */
    public static void putString2(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

}
