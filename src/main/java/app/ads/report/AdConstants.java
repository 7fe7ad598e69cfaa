/*
 * Shared lowercase string values naming ad formats and ad event kinds, kept as public static
 * constants so that every caller compares against one spelling.
 */
package app.ads.report;

/**
 * Holds only constants, so nothing here needs an instance.
 */
public class AdConstants {
    public static final String BANNER_TYPE = "banner";
    public static final String INTERSTITIAL_TYPE = "interstitial";
    public static final String VIDEO_TYPE = "video";
    public static final String NATIVE_TYPE = "native";
    public static final String APP_OPEN_TYPE = "app_open";
    public static final String REQUEST_EVENT = "request";
    public static final String IMPRESSION_EVENT = "impression";
    public static final String REVENUE_EVENT = "revenue";
    public static final String CLICK_EVENT = "click";
    public static final String CLOSE_EVENT = "close";
    public static final String REWARDED_TYPE = "rewarded";
}
