/*
 * Receives ad lifecycle events from the app-open, banner and rewarded managers, each tagged with a
 * placement string.
 */
package app.ads;

public interface AdCallback {

    void onAdDisplayed(String placement);

    void onAdHidden(String placement);

    void onUserRewarded(String placement);

    void onAdLoaded(String placement);

    void onAdLoadFailed(String placement);

    void onAdClicked(String placement);


}
