/*
 * Tracks how many impressions one placement has had and when the latest happened, and answers
 * whether another may be shown. The count is kept in int preferences under a key made of a shared
 * prefix plus the placement id. It is loaded in the constructor and written back after each reset
 * or impression, while the last-shown time lives only in memory. canShow blocks while a positive
 * window has not yet passed since the last impression, or once a positive maximum count is
 * reached.
 */
package ads.placement;

import android.content.Context;

import app.device.AppUtils;
import strings.StringDecoder;

public class FrequencyCap {

    private final static String keyPrefix;

    private final String keySuffix = StringDecoder.decode(new byte[]{}, "");
    /**
     * -1 means no window; isCapped applies the window only when it is greater than zero.
     */
    private long windowSeconds = -1;
    /**
     * -1 means no limit; the count check applies only when maxCount is greater than zero.
     */
    private int maxCount = -1;
    private long lastShownMillis = 0;
    private int count = 0;
    private String placementId = "";
    private Context appContext = null;

    static {
        keyPrefix = StringDecoder.decode(new byte[]{}, "");
    }

    public FrequencyCap(Context appContext, String placementId) {
        this.appContext = appContext;
        // placementId must be set before buildKey is used on the next line to load the stored
        // count.
        this.placementId = placementId;
        // load
        count = AppUtils.getIntPref(appContext, buildKey(), 0);
    }

    private String buildKey() {
        return keyPrefix + placementId;
    }

    public void setWindowSeconds(int windowSeconds) {
        this.windowSeconds = windowSeconds;
    }

    public void setMaxCount(int maxImpressions) {
        this.maxCount = maxImpressions;
    }

    private boolean isCapped() {
        long now = System.currentTimeMillis();
        // The 1000L keeps the product in long. Example: with a 30 s window and the last impression
        // 10,000 ms ago, 10,000 <= 30,000, so it is blocked. Before any impression,
        // lastShownMillis is 0, so the elapsed time is the whole epoch span.
        boolean blockedByWindow = windowSeconds > 0 && (now - lastShownMillis) <= windowSeconds * 1000L;
        // Example: maxCount 3 and count 3 give 3 >= 3, so it is blocked until reset.
        boolean blockedByCount = maxCount > 0 && count >= maxCount;
        boolean isCapped = blockedByWindow || blockedByCount;
        String logData = StringDecoder.decode(new byte[]{}, "")
                + placementId
                + StringDecoder.decode(new byte[]{}, "")
                + isCapped
                + StringDecoder.decode(new byte[]{}, "")
                + (now - lastShownMillis)
                + StringDecoder.decode(new byte[]{}, "")
                + windowSeconds
                +StringDecoder.decode(new byte[]{}, "")
                + count + StringDecoder.decode(new byte[]{}, "") + maxCount;
        return isCapped;
    }

    private void save() {
        AppUtils.putIntPref(appContext, buildKey(), count);
    }

    public boolean canShow() {
        return !isCapped();
    }

    /**
     * Only the count is cleared and saved; lastShownMillis stays, so a running window still
     * blocks.
     */
    public void reset() {
        count = 0;
        save();
    }

    public void recordImpression() {
        count = count + 1;
        lastShownMillis = System.currentTimeMillis();
        save();
    }
}
