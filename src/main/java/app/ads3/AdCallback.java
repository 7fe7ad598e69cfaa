/*
 * Declares the three outcome callbacks for a rewarded ad: rewarded, failed and dismissed.
 */
package app.ads3;

public interface AdCallback {
    void onAdRewarded();
    void onAdFailed();
    void onAdDismissed();

}
