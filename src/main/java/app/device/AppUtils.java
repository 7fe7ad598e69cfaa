/*
 * Storage and device helpers. Strings in the "app_prefs" preferences, and files under the app's
 * files directory when asked, are stored as Base64 of an Encryptor's output under a per-install
 * 16-byte AES key kept in the "app_key" preferences. The other typed preferences pass through to
 * the common store. The rest checks permissions, flattens a JSON object to text values, and opens
 * URLs or the store page.
 */
package app.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.Encryptor;

public class AppUtils {

    private static final String KEY = "key";

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Encrypts with the install's own key, made on first use. */
    private static synchronized Encryptor encryptor(Context context) throws JSONException {
        // Declared synchronized so two threads' first calls cannot each make a key, and apply()
        // updates the in-memory preferences at once, so a later call reads the same key even
        // before it reaches disk.
        SharedPreferences keys = prefs(context, "app_key");
        String key = keys.getString(KEY, null);
        if (key == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            keys.edit().putString(KEY, key).apply();
        }
        // One map serves both directions with the single route name KEY, so every encrypt and
        // decrypt below must pass KEY as the topic.
        JSONObject routeKeys = new JSONObject().put(KEY, key);
        Encryptor encryptor = new Encryptor();
        encryptor.loadKeys(routeKeys, routeKeys);
        return encryptor;
    }

    /** Reads a value that {@link #putEncryptedString} stored. */
    public static String getStringPref(Context context, String key, String defaultValue) {
        String stored = prefs(context, "app_prefs").getString(key, null);
        // A missing entry gives the default without touching the key store.
        if (stored == null) {
            return defaultValue;
        }
        try {
            // If the stored key was cleared or the value was not written by putEncryptedString,
            // decryption fails and the default is returned instead of an error.
            return encryptor(context).decrypt(KEY, Base64.decode(stored, Base64.NO_WRAP));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** Stores a value encrypted with the install's key. */
    public static void putEncryptedString(Context context, String key, String value) {
        try {
            String sealed = Base64.encodeToString(encryptor(context).encrypt(KEY, value), Base64.NO_WRAP);
            prefs(context, "app_prefs").edit().putString(key, sealed).apply();
        } catch (Exception e) {
            // Unlike reads, a failed write is not swallowed: the caller gets an unchecked
            // exception and nothing is stored.
            throw new IllegalStateException(e);
        }
    }

    /** Reads a file of the app's own, which {@link #writeFileContent} wrote; "" when there is none. */
    public static String readFileContent(Context context, String name, boolean encrypted) {
        try {
            // A missing file throws here and ends in the empty-string return, as does a failed
            // decryption of an encrypted file.
            String content = new String(Files.readAllBytes(new File(context.getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
            return encrypted ? encryptor(context).decrypt(KEY, Base64.decode(content, Base64.NO_WRAP)) : content;
        } catch (Exception e) {
            return "";
        }
    }

    /** Writes a file of the app's own, encrypted with the install's key when asked. */
    public static void writeFileContent(Context context, String name, String content, boolean encrypted) {
        try {
            // The same encrypted flag must be used when reading back; an encrypted file read as
            // plain returns Base64 text, and a plain one read as encrypted returns "".
            String stored = encrypted ? Base64.encodeToString(encryptor(context).encrypt(KEY, content), Base64.NO_WRAP) : content;
            Files.write(new File(context.getFilesDir(), name).toPath(), stored.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Write failures are only printed, so callers cannot tell that the file was left
            // unchanged.
            e.printStackTrace();
        }
    }

    public static long getLongPref(Context context, String key, long defaultValue) {
        return com.miterix.fyber.common.store.AppUtils.loadLong(context, key, defaultValue);
    }

    public static void putLongPref(Context context, String key, long value) {
        com.miterix.fyber.common.store.AppUtils.saveLong(context, key, value);
    }

    public static float getFloatPref(Context context, String key, float defaultValue) {
        return com.miterix.fyber.common.store.AppUtils.loadFloat(context, key, defaultValue);
    }

    public static void putFloatPref(Context context, String key, float value) {
        com.miterix.fyber.common.store.AppUtils.saveFloat(context, key, value);
    }

    public static boolean getBooleanPref(Context context, String key, Boolean defaultValue) {
        return com.miterix.fyber.common.store.AppUtils.loadBoolean(context, key, defaultValue);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        com.miterix.fyber.common.store.AppUtils.saveBoolean(context, key, value);
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        return com.miterix.fyber.common.store.AppUtils.loadInt(context, key, defaultValue);
    }

    public static void putIntPref(Context context, String key, int value) {
        com.miterix.fyber.common.store.AppUtils.saveInt(context, key, value);
    }

    public static boolean checkPermission(Context context, String permission) {
        // Returns true only for PERMISSION_GRANTED; a denied or unknown permission gives false.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The fields of a JSON object as text; null when the text is not one. */
    public static Map<String, String> parseMap(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns non-string values into text, so {"a":1} maps "a" to "1".
                map.put(key, object.getString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    public static void handleUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // Any failure, including no app able to open the URL, is printed and otherwise
            // ignored.
            e.printStackTrace();
        }
    }

    /** Opens the app's page in the store app, or on the store's web site when no store app is there. */
    public static void openAppStore(Activity activity, String packageName, String referrer) {
        // Uri.encode escapes the referrer, so an ampersand in it cannot add query fields; a null
        // referrer gives an empty one, e.g. "?id=com.x&referrer=".
        String query = "?id=" + packageName + "&referrer=" + Uri.encode(referrer == null ? "" : referrer);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details" + query)));
        } catch (ActivityNotFoundException e) {
            handleUrl(activity, "https://play.google.com/store/apps/details" + query);
        }
    }
}
