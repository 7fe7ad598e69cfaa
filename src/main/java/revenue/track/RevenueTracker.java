/*
 * Sends purchase and revenue events to the analytics logger from ContextProvider through one
 * lazily created instance, with each parameter Bundle built from decoded keys. Revenue comes in as
 * a JSON string (trackJsonRevenue), a billing Purchase with SKU details (trackPurchase) or
 * free-form JSON parameters (logJsonEvent). When the feature flag is off, trackRevenue keeps
 * running totals in preferences for three overlapping windows counted from the first tracked
 * amount, and reports each total once after its window closes. Calling updateDebugState turns on
 * Facebook SDK debug and app-event logging for debuggable builds.
 */
package revenue.track;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.facebook.LoggingBehavior;
import com.facebook.FacebookSdk;
import com.miterix.fyber.common.store.BillingSdk;

import app.device.AppUtils;

import app.AppContext;
import app.strings.FeatureFlags;

import analytics.ContextProvider;
import strings.StringDecoder;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RevenueTracker {

    /**
     * Created on the first getInstance call and then reused.
     */
    private static RevenueTracker instance;
    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Holds the FLAG_DEBUGGABLE result from the last updateDebugState call; false until then.
     */
    private boolean debugEnabled = false;

    /**
     * The three flag keys record that a window total was already reported, so each is sent at most
     * once; the start key holds the first-tracked time in milliseconds, and the three amount keys
     * hold the window totals.
     */
    private static String dayOneFlagKey = "";
    private static String dayTwoFlagKey = "";
    private static String dayThreeFlagKey = "";
    private static String startTimeKey = "";
    private static String earlyAmountKey = "";
    private static String midAmountKey = "";
    private static String lateAmountKey = "";
    /**
     * Total that grows only while the counter preference read in trackRevenue is at most 8.
     */
    public static String dailyAmountKey = "";

    static {
        dayOneFlagKey = StringDecoder.decode(new byte[]{}, "");
        dayTwoFlagKey = StringDecoder.decode(new byte[]{}, "");
        dayThreeFlagKey = StringDecoder.decode(new byte[]{}, "");
        startTimeKey = StringDecoder.decode(new byte[]{}, "");
        earlyAmountKey = StringDecoder.decode(new byte[]{}, "");
        midAmountKey = StringDecoder.decode(new byte[]{}, "");
        lateAmountKey = StringDecoder.decode(new byte[]{}, "");
        dailyAmountKey = StringDecoder.decode(new byte[]{}, "");
    }

    private RevenueTracker() {
    }

    /**
     * No locking, so callers reaching this from several threads at once could each see a null
     * instance.
     */
    public static RevenueTracker getInstance() {
        if (instance == null)
            instance = new RevenueTracker();
        return instance;
    }

    public void updateDebugState() {
        // Tests the debuggable bit in the application flags.
        debugEnabled = (AppContext.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debugEnabled) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
    }

    public void trackJsonRevenue(String jsonString) {
        try {
         // With no logger the method returns before parsing, so no event is sent and no preference
         // totals change.
         if (ContextProvider.getLogger() ==null){
             return;
            }
            // Malformed JSON or a missing key throws and is caught below, so nothing is tracked.
            JSONObject json = new JSONObject(jsonString);
            double revenue = json.getDouble(StringDecoder.decode(new byte[]{}, ""));
            String event = json.getString(StringDecoder.decode(new byte[]{}, ""));
            // mapEventName gives null for an unrecognised event; trackRevenue then leaves the name
            // parameter out.
            String eventId = mapEventName(event);
            // Zero or negative amounts are ignored; the double is narrowed to float.
            if (revenue > 0) { trackRevenue((float) revenue, eventId); }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the amount as the event value, with the currency, a fixed count of 1, a fixed decoded
     * string and the contents JSON as parameters.
     */
    public void logRevenueEvent(double revenue, String currency, String contentsJson) {
        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(new byte[]{}, ""), currency);
        params.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
        params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.putString(StringDecoder.decode(new byte[]{}, ""), contentsJson);
        ContextProvider.getLogger().p(StringDecoder.decode(new byte[]{}, ""), revenue, params);
    }

    /**
     * Checks are tried in order and the first match wins; the constant is the receiver, so a null
     * event returns null without throwing.
     */
    private String mapEventName(String event) {
        if (StringDecoder.decode(new byte[]{}, "").equals(event)) { return StringDecoder.decode(new byte[]{}, ""); }
        if (StringDecoder.decode(new byte[]{}, "").equals(event)) { return StringDecoder.decode(new byte[]{}, ""); }
        if (StringDecoder.decode(new byte[]{}, "").equals(event)) { return StringDecoder.decode(new byte[]{}, ""); }
        return null;
    }

    public void trackPurchase(Purchase purchase, String sku, String skuDetails) {
        // Each guard returns silently, so a flagged-off build, a null purchase, empty SKU details
        // or a purchase with no SKUs logs nothing.
        if (!FeatureFlags.isEnabled()) return;
        if (purchase == null) return;
        if (TextUtils.isEmpty(skuDetails)) return;

        // Only one specific SKU is skipped once acknowledged; other SKUs are reported whether
        // acknowledged or not.
        if (StringDecoder.decode(new byte[]{}, "").equals(sku) && purchase.isAcknowledged()) return;
        if (purchase.getSkus().isEmpty()) return;

        // Converts micros to whole units, e.g. 4990000 micros gives 4.99.
        double price = (double) BillingSdk.getPriceMicros(skuDetails) / (double) 1000000;
        String currency = BillingSdk.getCurrencyCode(skuDetails);
        String orderId = purchase.getOrderId();

        // If building the JSON fails, the empty string is passed on as the contents.
        String productsJson = "";
        try {
            JSONArray arr = new JSONArray();
            JSONObject o = new JSONObject();
            // Each entry carries the order id and a quantity of 1.
            o.put(StringDecoder.decode(new byte[]{}, ""), orderId);
            o.put(StringDecoder.decode(new byte[]{}, ""), 1);
            arr.put(o);
            productsJson = arr.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        logRevenueEvent(price, currency, productsJson);
    }

    public void logJsonEvent(String eventName, String jsonParams) {
        if(ContextProvider.getLogger()==null) return;
        Bundle params = new Bundle();
        try {
            // Invalid JSON jumps to the catch, leaving params empty so the name-only event is
            // sent.
            JSONObject json = new JSONObject(jsonParams);
            Iterator<String> keys = json.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                if(!TextUtils.isEmpty(key) && json.has(key)) {
                    Object value = json.get(key);
                    // Only String, Double, Float and Integer values are copied; a Long, Boolean or
                    // nested object is dropped, e.g. {"a":"x","b":true} yields just a.
                    if (value instanceof String) {
                        params.putString(key, (String) value);
                    } else if (value instanceof Double) {
                        params.putDouble(key, (double) value);
                    } else if (value instanceof Float) {
                        params.putFloat(key, (float) value);
                    } else if (value instanceof Integer) {
                        params.putInt(key, (int) value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty Bundle sends the event by name alone through n instead of q.
        if(!params.isEmpty()) {
            ContextProvider.getLogger().q(eventName, params);
        } else {
            ContextProvider.getLogger().n(eventName);
        }

    }

    // Hours elapsed since the first tracked revenue; the start time is stored on the first call.
    private int hoursSinceStart() {
        long start = AppUtils.getLongPref(AppContext.getApplication(), startTimeKey, 0);
        long now = System.currentTimeMillis();
        // Integer division gives whole hours since the epoch, so the result counts hour boundaries
        // crossed rather than full hours, e.g. a start at 10:59 and now at 11:01 gives 1.
        int hoursNow = (int) (now / (1000 * 3600));
        int hoursStart = (int) (start / (1000 * 3600));
        // On the first call the current time is stored and 0 is returned, so that call counts as
        // hour 0.
        if (start == 0) {
            AppUtils.putLongPref(AppContext.getApplication(), startTimeKey, now);
            hoursStart = hoursNow;
        }
        return hoursNow - hoursStart;
    }

    /**
     * Takes one of two paths: with the flag on, a single event is sent with the amount scaled by
     * 7.85 (2.0 is sent as 15.7); with it off, the amount is logged and then added to the stored
     * totals.
     */
    private void trackRevenue(float value, String event_name) {
        if (FeatureFlags.isEnabled()) {
            Bundle params = new Bundle();
            params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            params.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
            if (!TextUtils.isEmpty(event_name)) {
                params.putString(StringDecoder.decode(new byte[]{}, ""), event_name);
            }
            ContextProvider.getLogger().p(StringDecoder.decode(new byte[]{}, ""), value * 7.85f, params);
        } else {
            // Each amount is logged at once through logEvent, before the window totals are
            // updated.
            logEvent(StringDecoder.decode(new byte[]{}, ""), value);
            // The counter is read through ContextProvider.getContext, while the totals use
            // AppContext.getApplication.
            if (AppUtils.getIntPref(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""), 0) <= 8) {
                float daily = value + AppUtils.getFloatPref(AppContext.getApplication(), dailyAmountKey, 0);
                AppUtils.putFloatPref(AppContext.getApplication(), dailyAmountKey, daily);
            }
            // Amounts accumulate per 24h window; once a window has passed its total is reported once.
            if (hoursSinceStart() < 24) {
                // Before hour 24 each amount goes into all three totals, so early covers hours 0
                // to 23, mid 0 to 47 and late 0 to 71; e.g. 1.0 at hour 5 and 2.0 at hour 30 leave
                // early 1, mid 3, late 3.
                float earlyAmount = value + AppUtils.getFloatPref(AppContext.getApplication(), earlyAmountKey, 0);
                AppUtils.putFloatPref(AppContext.getApplication(), earlyAmountKey, earlyAmount);
                float midAmount = value + AppUtils.getFloatPref(AppContext.getApplication(), midAmountKey, 0);
                AppUtils.putFloatPref(AppContext.getApplication(), midAmountKey, midAmount);
                float lateAmount = value + AppUtils.getFloatPref(AppContext.getApplication(), lateAmountKey, 0);
                AppUtils.putFloatPref(AppContext.getApplication(), lateAmountKey, lateAmount);
            } else if (hoursSinceStart() < 48) {
                float midAmount = value + AppUtils.getFloatPref(AppContext.getApplication(), midAmountKey, 0);
                AppUtils.putFloatPref(AppContext.getApplication(), midAmountKey, midAmount);
                float lateAmount = value + AppUtils.getFloatPref(AppContext.getApplication(), lateAmountKey, 0);
                AppUtils.putFloatPref(AppContext.getApplication(), lateAmountKey, lateAmount);
                // The day-one total goes out on the first amount tracked after hour 24, not at
                // hour 24 itself; with the example above, 1.0 is reported at hour 30.
                if (!AppUtils.getBooleanPref(AppContext.getApplication(), dayOneFlagKey, false)) {
                    float dayOne = AppUtils.getFloatPref(AppContext.getApplication(), earlyAmountKey, 0);
                    AppUtils.putBooleanPref(AppContext.getApplication(), dayOneFlagKey, true);
                    logEvent(StringDecoder.decode(new byte[]{}, ""), dayOne);
                }
            } else if (hoursSinceStart() < 72) {
                float lateAmount = value + AppUtils.getFloatPref(AppContext.getApplication(), lateAmountKey, 0);
                AppUtils.putFloatPref(AppContext.getApplication(), lateAmountKey, lateAmount);
                // Day one is checked here too, because no amount may have arrived between hours 24
                // and 47.
                if (!AppUtils.getBooleanPref(AppContext.getApplication(), dayOneFlagKey, false)) {
                    float dayOne = AppUtils.getFloatPref(AppContext.getApplication(), earlyAmountKey, 0);
                    AppUtils.putBooleanPref(AppContext.getApplication(), dayOneFlagKey, true);
                    logEvent(StringDecoder.decode(new byte[]{}, ""), dayOne);
                }
                if (!AppUtils.getBooleanPref(AppContext.getApplication(), dayTwoFlagKey, false)) {
                    float dayTwo = AppUtils.getFloatPref(AppContext.getApplication(), midAmountKey, 0);
                    AppUtils.putBooleanPref(AppContext.getApplication(), dayTwoFlagKey, true);
                    logEvent(StringDecoder.decode(new byte[]{}, ""), dayTwo);
                }
            } else {
                if (!AppUtils.getBooleanPref(AppContext.getApplication(), dayOneFlagKey, false)) {
                    float dayOne = AppUtils.getFloatPref(AppContext.getApplication(), earlyAmountKey, 0);
                    AppUtils.putBooleanPref(AppContext.getApplication(), dayOneFlagKey, true);
                    logEvent(StringDecoder.decode(new byte[]{}, ""), dayOne);
                }
                if (!AppUtils.getBooleanPref(AppContext.getApplication(), dayTwoFlagKey, false)) {
                    float dayTwo = AppUtils.getFloatPref(AppContext.getApplication(), midAmountKey, 0);
                    AppUtils.putBooleanPref(AppContext.getApplication(), dayTwoFlagKey, true);
                    logEvent(StringDecoder.decode(new byte[]{}, ""), dayTwo);
                }
                if (!AppUtils.getBooleanPref(AppContext.getApplication(), dayThreeFlagKey, false)) {
                    float dayThree = AppUtils.getFloatPref(AppContext.getApplication(), lateAmountKey, 0);
                    AppUtils.putBooleanPref(AppContext.getApplication(), dayThreeFlagKey, true);
                    logEvent(StringDecoder.decode(new byte[]{}, ""), dayThree);
                }
            }
        }
    }

    /**
     * Sends fixed parameters, plus one extra integer flag when the name matches one of two decoded
     * names ignoring case, and scales the value by the same 7.85 factor as trackRevenue.
     */
    private void logEvent(String event_name, float value) {
        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
        params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(event_name)) {
            params.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
        } else if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(event_name)) {
            params.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
        }
        ContextProvider.getLogger().p(event_name, value * 7.85f, params);
    }
}
