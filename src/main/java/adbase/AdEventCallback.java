package adbase;

/**
 * The events of a {@link NativeUnit}.
 */
public interface AdEventCallback {

    void onAdFailed(AdUnit ad);

    void onAdClosed(AdUnit ad);

    void onAdShown(AdUnit ad);
}
