/*
 * Receives load, display and error events for one ad of type T.
 */
package ads;

import sg.bigo.ads.api.AdError;

public interface AdCallback<T> {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdRewarded();

    void onAdClosed();

    void onAdLoaded(T ad);

    void onAdClicked();

    void onError(AdError error);
}
