package app.adkit;

/**
 * The events of an {@link AdInfo}. A unit's impression is its being shown; its reward, a reward.
 */
public interface AdState {

    default void onAdLoaded(AdInfo info) {
    }

    default void onAdShown(AdInfo info) {
    }

    default void onAdClicked(AdInfo info) {
    }

    default void onAdClosed(AdInfo info) {
    }

    default void onRewarded(AdInfo info) {
    }

    default void onAdError(AdInfo info) {
    }

    default void onAdImpression(AdInfo info) {
        onAdShown(info);
    }

    default void onAdRewarded(AdInfo info) {
        onRewarded(info);
    }
}
