/*
 * String constants that name ad formats, such as banner, interstitial, native, video and rewarded,
 * and ad event kinds, such as request, click, revenue, close and impression. All values are
 * lowercase and compared as plain strings.
 */
package app.ads6;

public class AdType {

    public static final String BANNER = "banner";
    public static final String INTERSTITIAL = "interstitial";
    public static final String NATIVE = "native";
    public static final String ICON = "icon";
    public static final String VIDEO = "video";
    public static final String INTERACTIVE_VIDEO = "interactive_video";
    public static final String APP_OPEN = "app_open";
    public static final String REQUEST = "request";
    public static final String CLICK = "click";
    public static final String REVENUE = "revenue";
    public static final String CLOSE = "close";
    public static final String IMPRESSION = "impression";
    public static final String REWARDED = "rewarded";

}
