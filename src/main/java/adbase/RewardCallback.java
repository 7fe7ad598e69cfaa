package adbase;

/**
 * The events of an {@link InterstitialUnit}.
 */
public interface RewardCallback {

    void onAdShown(InterstitialUnit ad);

    void onAdClosed(InterstitialUnit ad);

    void onAdFailed(InterstitialUnit ad);

    void onAdClicked(InterstitialUnit ad);
}
