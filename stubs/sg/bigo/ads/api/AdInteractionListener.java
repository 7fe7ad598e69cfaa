// Stand-in for the Bigo Ads SDK's listener to a shown ad.
package sg.bigo.ads.api;

public interface AdInteractionListener {

    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
