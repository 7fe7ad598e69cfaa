package config;

import app.strings.FeatureFlags;

/**
 * Whether the ad lists' special units take part, as the build's {@link FeatureFlags} say.
 */
public class AppContext {

    public static boolean isSpecialEnabled() {
        return FeatureFlags.isSpecialAdsEnabled();
    }
}
