package adkit;

/**
 * The events of the generic ad waterfall's units.
 */
public interface AdEventListener {

    void onAdLoaded(AdInfo ad);

    void onAdOpened(AdInfo ad);

    void onAdClosed(AdInfo ad);

    void onAdClicked(AdInfo ad);
}
