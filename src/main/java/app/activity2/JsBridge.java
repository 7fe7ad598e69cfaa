/*
 * Exposes static entry points that the game's script side calls, and forwards each one to an app
 * singleton. SdkFacade handles config, server time and step recording, AdManager handles named
 * items, EventLog and EventTracker handle analytics, and VibrationHelper, TaskManager and the
 * store helpers cover the rest. Calls that must run on AppContext's handler are wrapped in a
 * posted Runnable, so they return before the work runs; the others run on the caller's thread. The
 * callback* variants return their answer through ExportJavaFunction.CallBackToJS with the opaque
 * object the script passed in, instead of a return value.
 */
package app.activity2;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.miterix.fyber.common.adjust.AdjustSdk;
import com.miterix.fyber.common.log.EventLog;
import com.miterix.fyber.common.log.DeviceIdentifier;
import com.miterix.fyber.common.publish.PublishSdk;
import com.miterix.fyber.display.MediationSdk;

import app.device.AppInfo;
import app.device.AppUtils;
import app.device.DeviceInfo;
import app.device.EventTracker;
import app.device.NetworkUtils;
import app.device.OverlayManager;
import app.device.VibrationHelper;

import app.ads.AdManager;
import app.ads5.AdManager3;
import app.decoder.StringDecoder;
import app.launcher.SdkFacade;
import app.revenue.RevenueTracker;
import app.strings.AppContext;
import app.strings.FeatureFlags;
import app.tasks.TaskManager;
import app.validation.UrlValidator;


import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsBridge {
    /**
     * Built once at class load and used as the tag by the Log.e calls in parseAndApplyConfig,
     * logEvent and dispatchByType.
     */
    private static String logTag = StringDecoder.decode(new byte[]{}, "");

    public static String getStatusText() {
        return SdkFacade.getInstance().getConfigString();
    }

    /**
     * Posts a one-shot vibration to the handler, passing i then i2 to vibrateOneShot, and returns
     * before it starts.
     */
    public static void reportStatus(final int i, final int i2) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                VibrationHelper.vibrateOneShot(AppContext.getContext(), i, i2);
            }
        });
    }

    public static void dispatchEvent(final String str) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AdManager.getInstance().dispatchEvent(str);
            }
        });
    }

    /**
     * Parses str into a string map. A null or empty map logs the raw input and records nothing;
     * otherwise the pairs are recorded under step i. Any exception from parsing or recording is
     * printed and swallowed, so the caller never sees a failure.
     */
    public static void parseAndApplyConfig(int i, String str) {
        try {
            Map<String, String> params = AppUtils.parseMap(str);
            if (params == null || params.isEmpty()) {
                Log.e(logTag, StringDecoder.decode(new byte[]{}, "") + str);
            } else {
                SdkFacade.getInstance().recordStepMap(i, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void publishMessage(String str) {
        PublishSdk.reportError(str);
    }

    /**
     * Exceptions from recordStepWithExtra are printed and swallowed, as in setPairValue.
     */
    public static void storeEntry(int i, String str, String str2) {
        try {
            SdkFacade.getInstance().recordStepWithExtra(i, str, str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the server time as a long, unchanged; getDurationSeconds and callbackElapsed read
     * the same value.
     */
    public static long getTimestamp() {
        return SdkFacade.getInstance().getServerTime();
    }

    public static void startSession(Activity activity, String str, String str2) {
        SdkFacade.getInstance().purchase(activity, str, str2);
    }

    public static void removeValue(String str) {
        SdkFacade.getInstance().setDeviceToken(str);
    }

    /**
     * The country comes from the default Locale and is an empty string when that locale has no
     * region.
     */
    public static void callbackCountry(Object obj) {
        String country = getCountryCode();
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), country);
    }

    public static void showDialog(final String str) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                EventTracker.trackEvent(AppContext.getContext(), str);
            }
        });
    }

    /**
     * Checks on the caller's thread, so the script gets the answer before any posted AdManager
     * work runs.
     */
    public static void callbackHasValue(Object obj, String str) {
        boolean has = AdManager.getInstance().hasItem(str);
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), has);
    }

    /**
     * Returns false whatever the state.
     */
    public static boolean isEnabled() {
        return false;
    }

    /**
     * Either branch launches str through launchApp with the host activity that is current when the
     * runnable runs, not when the call was made.
     */
    public static void updateTimer(final String str, final int i) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(str)) {
                    com.miterix.fyber.common.store.AppUtils.launchApp(ActivityHost.getInstance().getActivity(), str);
                } else {
                    com.miterix.fyber.common.store.AppUtils.launchApp(ActivityHost.getInstance().getActivity(), str);
                }
            }
        });
    }

    /**
     * Returns -1 if the package check fails. Otherwise it reads a float preference with default
     * -1, so the caller cannot tell a failed check from a missing key.
     */
    public static float getFloatValue(String str) {
        if (!isPackageInstalled(StringDecoder.decode(new byte[]{}, ""))) {
            return -1.0f;
        }
        return AppUtils.getFloatPref(AppContext.getContext(), str, -1.0f);
    }

    /**
     * Passes the host activity and the four ints to AdManager.trackEvent in the given order.
     */
    public static void trackEvent(final String str, final int i, final int i2, final int i3, final int i4) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AdManager.getInstance().trackEvent(ActivityHost.getInstance().getActivity(), str, i, i2, i3, i4);
            }
        });
    }

    public static boolean isReady() {
        return SdkFacade.getInstance().isReady();
    }

    public static void scheduleAction(final String str, final String str2, final int i) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                TaskManager.getInstance().schedule(str, str2, i);
            }
        });
    }

    /**
     * Reads the primary locale of the app resources, not Locale.getDefault() as getCountryCode
     * does, so the two can disagree. Null or empty strings are returned unchanged.
     */
    public static String getLocale() {
        String locale = AppContext.getContext().getResources().getConfiguration().locale.toString();
        if (!TextUtils.isEmpty(locale)) {
            locale = locale.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            // String.split treats its argument as a regular expression, so the separator is
            // matched as a pattern.
            String[] split = locale.split(StringDecoder.decode(new byte[]{}, ""));
            // Keeps only the first two parts of the locale
            if (split.length > 2) {
                locale = split[0] + StringDecoder.decode(new byte[]{}, "") + split[1];
            }
        }
        return locale;
    }

    public static void forwardMediation(String str, String str2, Object obj) {
        MediationSdk.logValue(str, str2, obj);
    }

    /**
     * Accepts its argument and does nothing with it; handleMessage, logText and logBoolean do the
     * same.
     */
    public static void logValue(int i) {
    }

    public static void handleMessage(String str) {
    }

    /**
     * Only str4 is used, as the host title; the first three arguments are ignored. The title is
     * set before the delayed setup is queued.
     */
    public static void finishSetup(String str, String str2, String str3, String str4) {
        ActivityHost.getInstance().setTitle(str4);
        startDelayedInit();
    }

    public static void callbackValue(Object obj) {
        String status = SdkFacade.getInstance().getConfigString();
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), status);
    }

    /**
     * A null or empty str2 logs an error and returns without logging the event; exceptions from
     * EventLog are printed and swallowed.
     */
    public static void logEvent(String str, String str2, boolean flag) {
        if (TextUtils.isEmpty(str2)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        try {
            EventLog.logLabel(str, str2, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * prepare runs before isLoaded so the check sees the prepared state. The result goes to the
     * script first, and removal is posted afterwards only when the item was loaded, so the script
     * learns of it before removeItem runs.
     */
    public static void checkAndRemove(Object obj, final String str) {
        AdManager.getInstance().prepare(str);
        boolean loaded = AdManager.getInstance().isLoaded(str);
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), loaded);
        if (loaded) {
            AppContext.getHandler().post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    AdManager.getInstance().removeItem(str);
                }
            });
        }
    }

    public static void sendEvent(String str, Map<String, Object> map) {
        // Delegates with flag false. Unlike logEvent, there is no empty-name check on this path.
        sendEventWithFlag(str, map, false);
    }

    public static void logText(String str) {
    }

    /**
     * A null map returns without posting anything. The runnable holds a reference to the caller's
     * map, so changes made to it before the runnable runs are seen by trackEventWithDuration.
     */
    public static void sendRequest(final String str, final Map<String, String> map, final int i) {
        if (map == null) {
            return;
        }
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                EventTracker.trackEventWithDuration(AppContext.getContext(), str, map, i);
            }
        });
    }

    public static void logEventSimple(String str, String str2) {
        // Uses flag false, so the empty-str2 check of logEvent still applies.
        logEvent(str, str2, false);
    }

    public static void sendEventWithFlag(String str, Map<String, Object> map, boolean flag) {
        EventLog.logMapEvent(str, map, flag);
    }

    public static void setFlag(final String str, final boolean flag) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AdManager.getInstance().setFlag(str, flag);
            }
        });
    }

    public static void logJsonEvent(String str, JSONObject jSONObject, boolean flag) {
        EventLog.logJsonEvent(str, jSONObject, flag);
    }

    /**
     * Posts a cancel to VibrationHelper, which pairs with the vibrations that reportStatus and
     * notifyEvent post.
     */
    public static void initializeSdk() {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                VibrationHelper.cancelVibration(AppContext.getContext());
            }
        });
    }

    public static void logBoolean(boolean flag) {
    }

    public static void processItem(final String str) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AdManager.getInstance().processItem(str);
            }
        });
    }

    public static boolean checkPermission(String str) {
        return AppUtils.checkPermission(AppContext.getContext(), str);
    }

    /**
     * Reads an integer array from the JSON object under a fixed key. If str does not parse or the
     * key is missing, the catch leaves the list empty and an empty list is still reported.
     */
    public static void applyIntList(String str) {
        List<Integer> arrayList = new ArrayList<>();
        try {
            JSONArray jSONArray = new JSONObject(str).getJSONArray(StringDecoder.decode(new byte[]{82, 10, 92, 80, 106, 93, 85, 22}, ""));
            for (int i = 0; i < jSONArray.length(); i++) {
                // Each element is cast to Integer. A double, string or value too big for an int
                // (which org.json returns as Long) throws ClassCastException and ends the loop, so
                // [1, 2, "x"] reports [1, 2].
                arrayList.add(Integer.valueOf(((Integer) jSONArray.get(i)).intValue()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try, so the ids are reported even when parsing failed partway.
        SdkFacade.getInstance().reportIds(arrayList);
    }

    public static boolean applyFlag(String str, boolean flag) {
        // flag is the default returned when SdkFacade has no value for str.
        return SdkFacade.getInstance().getFlagOr(str, flag);
    }

    /**
     * The three checks run on the caller's thread in order and stop at the first false. A true
     * result means start was posted, not that it has already run.
     */
    public static boolean tryStart() {
        boolean result;
        if (AdManager.getInstance().canStart() && AdManager.getInstance().isInitialized() && AdManager.getInstance().isAvailable()) {
            AppContext.getHandler().post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    AdManager.getInstance().start();
                }
            });
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Cancels on the caller's thread, unlike cancelTask, which is posted to the handler.
     */
    public static void cancelItem(String str) {
        AdManager.getInstance().cancelItem(str);
    }

    public static String getDeviceId() {
        // Concatenating the long onto a string gives its decimal form, for example 42 becomes
        // "42".
        return "" + DeviceIdentifier.getUidLong();
    }

    public static void removeConfig(String str) {
        SdkFacade.getInstance().logEvent(str);
    }

    public static void resetState() {
        SdkFacade.getInstance().stopService();
    }

    /**
     * enabled is set at once on the caller's thread, before the overlay is hidden. After about 10
     * ms the runnable hides the overlay, then preloads, then clears the SdkFacade cache, in that
     * order.
     */
    public static void startDelayedInit() {
        ActivityHost.getInstance().enabled = true;
        AppContext.getHandler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                OverlayManager.getInstance().hideOverlay();
                PreloadManager.getInstance().preload();
                SdkFacade.getInstance().clearCache();
            }
        }, 10L);
    }

    /**
     * A null or empty str is replaced by the app's own id inside the runnable, so the store page
     * opened defaults to this app, tagged with the current session id.
     */
    public static void updateConfig(final String str) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                String str3;
                if (TextUtils.isEmpty(str)) {
                    str3 = AppInfo.getAppId(AppContext.getContext());
                } else {
                    str3 = str;
                }
                AppUtils.openAppStore(ActivityHost.getInstance().getActivity(), str3, SdkFacade.getInstance().getSessionId());
            }
        });
    }

    public static void setConfig(final String str) {
        SdkFacade.getInstance().sendCustomEvent(str);
    }

    public static float getDurationSeconds() {
        // Narrows the long server time to float, which holds integers exactly only up to
        // 16,777,216. Near 1.7e12, for example, neighbouring floats are 131,072 apart, so the
        // value is rounded.
        return SdkFacade.getInstance().getServerTime();
    }

    public static void cancelTask(final String str) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AdManager.getInstance().cancelTask(str);
            }
        });
    }

    public static void handleUrl(final String str) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AppUtils.handleUrl(ActivityHost.getInstance().getActivity(), str);
            }
        });
    }

    public static void requestAdIfAllowed(final String str) {
        // Date.getTime() is in milliseconds, so the cached float is taken as seconds. With 30.0
        // the minimum gap is 30,000 ms, and a last event 12,000 ms ago skips the request. The
        // percent roll runs first and can skip the request before time is checked.
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Skips the request when the condition fails or the minimum interval has not passed yet
                if (!com.miterix.fyber.common.store.AppUtils.rollPercent(SdkFacade.getInstance().getConfigFloat())) {
                } else if (new Date().getTime() - AdManager3.getInstance().getLastEventTime() < SdkFacade.getInstance().getCachedFloat() * 1000.0f) {
                } else {
                    AdManager.getInstance().request(str);
                }
            }
        });
    }

    public static String getAdjustId() {
        return AdjustSdk.getAdid();
    }

    public static String getCountryCode() {
        // Region of the JVM default locale; it can be empty when the locale has no country.
        return Locale.getDefault().getCountry();
    }

    public static void callbackFlag(Object obj) {
        // The callback gets a boolean network check, the same one isNetworkConnected returns.
        boolean connected = NetworkUtils.isNetworkAvailable(AppContext.getContext());
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), connected);
    }

    public static void setLevel(int i) {
        SdkFacade.getInstance().setChannel(i);
    }

    public static void setPairValue(int i, String str) {
        try {
            SdkFacade.getInstance().recordStep(i, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openOverlay(final String str, final String str2) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                EventTracker.trackEventWithValue(AppContext.getContext(), str, str2);
            }
        });
    }

    /**
     * A null or empty str logs an error and returns. Otherwise i picks the tracker: 1 creates a
     * new RevenueTracker each call, 2 logs only while FeatureFlags is enabled, and 3 uses a third
     * tracker. Any other i does nothing and logs nothing.
     */
    public static void dispatchByType(int i, String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
        } else if (i == 1) {
            new RevenueTracker().track(str, str2);
        } else if (i == 2) {
            if (FeatureFlags.isEnabled()) {
                app.analytics.RevenueTracker.getInstance().logJsonBundle(str, str2);
            }
        } else if (i == 3) {
            revenue.track.RevenueTracker.getInstance().logJsonEvent(str, str2);
        }
    }

    public static String getAdjustAttribution() {
        return AdjustSdk.getAttributionJson();
    }

    public static void callbackLocale(Object obj) {
        // Sends the trimmed string from getLocale, not the raw resources locale.
        String locale = getLocale();
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), locale);
    }

    public static boolean isLoaded(String str) {
        // Checks without calling prepare first, unlike checkAndRemove and removeIfExists.
        return AdManager.getInstance().isLoaded(str);
    }

    public static void callbackLoaded(Object obj, String str) {
        boolean loaded = AdManager.getInstance().isLoaded(str);
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), loaded);
    }

    public static void clearAll() {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AdManager.getInstance().clearAll();
            }
        });
    }

    public static void setUserId(String str) {
        SdkFacade.getInstance().setTag(str);
    }

    public static void setOrientation(final int i) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // The int is passed unchanged to AdManager on the handler thread.
                AdManager.getInstance().setOrientation(i);
            }
        });
    }

    public static void notifyEvent(final String str, final int i) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // str is a pattern that VibrationHelper parses as JSON, and i is passed along with
                // it.
                VibrationHelper.vibratePatternJson(AppContext.getContext(), str, i);
            }
        });
    }

    public static void callbackReady(Object obj) {
        boolean ready = SdkFacade.getInstance().isReady();
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), ready);
    }

    public static void setKeyValue(String str, String str2) {
        SdkFacade.getInstance().logUserEvent(str, str2);
    }

    public static void logMessage(String str, String str2) {
        logMessageChecked(str, str2, false);
    }

    public static void sendRequestFromJson(String str, String str2, int i) {
        // If str2 does not parse, an empty map is used, so sendRequest still posts.
        // showPopupFromJson drops the event in that case.
        Map<String, String> params = AppUtils.parseMap(str2);
        if (params == null) {
            params = new HashMap<>();
        }
        sendRequest(str, params, i);
    }

    public static boolean isValidUrl(String str) {
        return UrlValidator.isValid(str);
    }

    public static void logMessageChecked(String str, String str2, boolean flag) {
        // A str equal to the decoded constant is skipped. A null str never equals it, so null
        // passes on to logProperty.
        if (StringDecoder.decode(new byte[]{}, "").equals(str)) {
            return;
        }
        EventLog.logProperty(str, str2, flag);
    }

    public static void unregisterItem(final String str) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AdManager.getInstance().unregisterItem(str);
            }
        });
    }

    public static void showPopup(final String str, final Map<String, String> map) {
        // A null map returns without posting; otherwise the map is passed by reference to the
        // handler.
        if (map == null) {
            return;
        }
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                EventTracker.trackEventWithParams(AppContext.getContext(), str, map);
            }
        });
    }

    public static String getBuildInfo() {
        return AppInfo.getOsVersion();
    }

    public static void logCounted(String str, boolean flag) {
        // Same skip rule as logMessageChecked; each event that passes is logged with a count of 1.
        if (StringDecoder.decode(new byte[]{}, "").equals(str)) {
            return;
        }
        EventLog.logEvent(str, 1, flag);
    }

    public static void callbackElapsed(Object obj) {
        long timestamp = SdkFacade.getInstance().getServerTime();
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), timestamp);
    }

    /**
     * Cancels by the same string that scheduleAction passed to TaskManager, on the same handler,
     * so a schedule followed by a cancel runs in that order.
     */
    public static void cancelAction(final String str) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                TaskManager.getInstance().cancel(str);
            }
        });
    }

    public static void showPopupFromJson(final String str, String str2) {
        // Unlike sendRequestFromJson, a string that does not parse drops the event rather than
        // sending an empty map.
        final Map<String, String> params = AppUtils.parseMap(str2);
        if (params == null) {
            return;
        }
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                EventTracker.trackEventWithParams(AppContext.getContext(), str, params);
            }
        });
    }

    public static boolean isNetworkConnected() {
        return NetworkUtils.isNetworkAvailable(AppContext.getContext());
    }

    public static boolean hasValue(String str) {
        return SdkFacade.getInstance().isFeatureEnabled(str);
    }

    /**
     * Any exception from opening the debugger on the host activity is printed and swallowed.
     */
    public static void initMediation() {
        try {
            MediationSdk.showDebugger(ActivityHost.getInstance().getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceModel() {
        return DeviceInfo.getDeviceModel();
    }

    /**
     * The isLoaded result is discarded; any effect comes only from calling it on the handler
     * thread.
     */
    public static void checkItem(final String str) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AdManager.getInstance().isLoaded(str);
            }
        });
    }

    /**
     * Either branch asks hasLaunchIntent about str with the same arguments; getFloatValue relies
     * on this result.
     */
    public static boolean isPackageInstalled(String str) {
        boolean installed;
        if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(str)) {
            installed = com.miterix.fyber.common.store.AppUtils.hasLaunchIntent(AppContext.getContext(), str);
        } else {
            installed = com.miterix.fyber.common.store.AppUtils.hasLaunchIntent(AppContext.getContext(), str);
        }
        return installed;
    }

    /**
     * Does the same steps as checkAndRemove but returns the loaded flag instead of calling back.
     * Removal is posted, so it has not happened when true is returned.
     */
    public static boolean removeIfExists(final String str) {
        AdManager.getInstance().prepare(str);
        boolean loaded = AdManager.getInstance().isLoaded(str);
        if (loaded) {
            AppContext.getHandler().post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    AdManager.getInstance().removeItem(str);
                }
            });
        }
        return loaded;
    }

    public static String getSdkVersion() {
        // SDK_INT as a decimal string, such as "33".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getAppName() {
        return DeviceInfo.getAppName();
    }

    public static void logCountedSimple(String str) {
        // Uses flag false, so logCounted's skip rule and count of 1 apply.
        logCounted(str, false);
    }

    public static void logTrack(String str, String str2) {
        EventLog.logPair(str, str2);
    }

    /**
     * f is returned when SdkFacade has no value for str.
     */
    public static float getFloatOr(String str, float f) {
        return SdkFacade.getInstance().getFloatOr(str, f);
    }

    public static boolean hasItem(String str) {
        return AdManager.getInstance().hasItem(str);
    }

    public static void resetItem(final String str) {
        AppContext.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AdManager.getInstance().resetItem(str);
            }
        });
    }

    public static String getStringOr(String str, String str2) {
        return SdkFacade.getInstance().getStringOr(str, str2);
    }

    public static boolean isInitialized() {
        // The same initialization check tryStart uses as the second of its three conditions.
        return AdManager.getInstance().isInitialized();
    }

    public static void setState(int i) {
        // Passes i to applyChannel; setLevel passes its int to setChannel instead.
        SdkFacade.getInstance().applyChannel(i);
    }
}
