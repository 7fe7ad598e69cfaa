package adbase;

/**
 * The events of a {@link BannerUnit}, and whether the units it shows over should count their events.
 */
public interface FullscreenCallback {

    void onAdClicked(AdUnit ad);

    void onAdShown(AdUnit ad);

    void onAdClosed(AdUnit ad);

    void onAdFailed(AdUnit ad);

    void onTrackingChanged(AdUnit ad, boolean active);
}
