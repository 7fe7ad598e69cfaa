package app.adkit;

/**
 * The events of an {@link AdItem2}. A failure is an error.
 */
public interface EventListener {

    default void onAdLoaded(AdItem2 item) {
    }

    default void onAdShown(AdItem2 item) {
    }

    default void onAdClicked(AdItem2 item) {
    }

    default void onAdClosed(AdItem2 item) {
    }

    default void onAdError(AdItem2 item) {
    }

    default void onAdFailed(AdItem2 item) {
        onAdError(item);
    }
}
