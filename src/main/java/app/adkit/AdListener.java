package app.adkit;

/**
 * The events of an {@link AdItem}. A unit's impression is its being shown.
 */
public interface AdListener {

    default void onAdLoaded(AdItem item) {
    }

    default void onAdShown(AdItem item) {
    }

    default void onAdClicked(AdItem item) {
    }

    default void onAdClosed(AdItem item) {
    }

    default void onAdImpression(AdItem item) {
        onAdShown(item);
    }
}
