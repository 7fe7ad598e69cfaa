/*
 * Counts how often an ad unit is shown, per session and in total, and decides whether it may be
 * shown again. Subclasses supply readiness, availability and the activity, and canShow requires
 * isReady and not isCapped. The constructor loads the total count from integer preferences under a
 * key built from storagePrefix and the unit id. recordImpression and resetCounters write it back.
 * The session count lives only in memory and starts at zero for each instance. A limit of zero or
 * below means no cap.
 */
package app.ads6;

import android.app.Activity;
import android.content.Context;

import app.codec.StringDecoder;
import app.device.AppUtils;
import app.strings.AppContext;
import com.miterix.fyber.common.log.EventLog;

public abstract class AdFrequencyCap {

    private int maxTotal = -1;
    private int maxSession = -1;
    private int totalCount = 0;
    private int sessionCount = 0;
    private long lastShownTime = 0;
    private String placement = "";
    private String unitId = "";
    private Context context;
    /**
     * When set, the next recordImpression clears the session count after counting, then clears
     * this flag.
     */
    private boolean resetPending = false;

    public abstract Activity getActivity();

    private final static String EMPTY = "";

    public void setResetPending(boolean pending) {
        this.resetPending = pending;
    }

    public abstract boolean hasAd();

    /**
     * getKey puts eventPrefix in front of the placement, and buildStorageKey puts storagePrefix in
     * front of the unit id.
     */
    public static String eventPrefix = StringDecoder.decode(new byte[] {}, "");

    private static String storagePrefix = StringDecoder.decode(new byte[] {}, "");

    public void resetSessionCount() {
        sessionCount = 0;
    }

    public void setMaxSession(int maxSession) {
        this.maxSession = maxSession;
    }

    public void setMaxTotal(int maxTotal) {
        this.maxTotal = maxTotal;
    }

    public String getPlacement() {
        return placement;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public boolean canShow() {
        return isReady() && !isCapped();
    }

    public String getKey() {
        return eventPrefix + placement;
    }

    protected void logEvent(String event, String key, String value, String currency, String extra, double amount, String strKey1, String strValue1, String strKey2, String strValue2) {
        EventLog.logClientEvent(event, key, value, currency, extra, amount, strKey1, strValue1, strKey2, strValue2);
    }

    public void recordView(Activity activity, int x, int y, int width, int height) {
        // Stores the current time under getKey, using the application context rather than the one
        // given to the constructor. recordShown does the same.
        AppUtils.putLongPref(AppContext.getContext(), getKey(), System.currentTimeMillis());
    }

    public boolean isCapReached() {
        // Trips one impression earlier than isCapped: with maxSession 3, a sessionCount of 2
        // already counts as reached.
        boolean sessionCapped = maxSession > 0 && sessionCount >= maxSession - 1;
        boolean totalCapped = maxTotal > 0 && totalCount >= maxTotal - 1;

        boolean capped = sessionCapped || totalCapped;

        return capped;
    }

    public abstract boolean isReady();

    public AdFrequencyCap(Context context, String adFormat) {
        this.context = context;
        this.unitId = adFormat;
        this.totalCount = AppUtils.getIntPref(context, buildStorageKey(), 0);
    }

    private String buildStorageKey() {
        return storagePrefix + unitId;
    }

    private void saveCounters() {
        AppUtils.putIntPref(context, buildStorageKey(), totalCount);
    }

    public boolean isCapped() {
        long now = System.currentTimeMillis();

        // With maxTotal 5, the fifth recorded impression makes totalCount 5 and caps the unit.
        boolean totalReached = maxTotal > 0 && totalCount >= maxTotal;
        boolean sessionReached = maxSession > 0 && sessionCount >= maxSession;
        boolean capped = totalReached || sessionReached;

        // Builds a text with the unit id, the result, time since last shown, and both counters and
        // limits; the returned value does not depend on it.
        String capLog = StringDecoder.decode(new byte[] {}, "") + unitId +
                StringDecoder.decode(new byte[] {}, "") + capped +
                StringDecoder.decode(new byte[] {}, "") + (now - lastShownTime) +
                StringDecoder.decode(new byte[] {}, "") + totalCount +
                StringDecoder.decode(new byte[] {}, "") + maxTotal +
                StringDecoder.decode(new byte[] {}, "") + sessionCount +
                StringDecoder.decode(new byte[] {}, "") + maxSession;

        return capped;
    }

    public void recordImpression() {
        sessionCount++;
        totalCount++;
        lastShownTime = System.currentTimeMillis();

        // The impression is counted in both counters before a pending reset, so the total keeps it
        // while the session restarts at zero.
        if (resetPending) {
            resetSessionCount();
            resetPending = false;
        }

        // Only totalCount is persisted; sessionCount and lastShownTime are lost with the instance.
        saveCounters();
    }

    public void recordShown() {
        AppUtils.putLongPref(AppContext.getContext(), getKey(), System.currentTimeMillis());
    }

    public void resetCounters() {
        sessionCount = 0;
        totalCount = 0;

        saveCounters();
    }

}
