/*
 * Fixed switches for callers to query; every method returns a constant, so turning a feature off
 * means changing its return value here.
 */
package app.strings;

/**
 * The build's feature switches: all on.
 */
public class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isSdkEnabled() {
        return true;
    }

    public static boolean isSpecialAdsEnabled() {
        return true;
    }

    public static boolean isBiddingEnabled() {
        return true;
    }

    public static boolean isRewardedEnabled() {
        return true;
    }

    public static boolean isMediationEnabled() {
        return true;
    }

    public static boolean isBannerEnabled() {
        return true;
    }

    public static boolean isFirebaseEnabled() {
        return true;
    }

    public static boolean isAnalyticsEnabled() {
        return true;
    }

    public static boolean isRevenueEnabled() {
        return true;
    }

    /** The prefix of the analytics event names: none. */
    public static String getEventPrefix() {
        return "";
    }
}
