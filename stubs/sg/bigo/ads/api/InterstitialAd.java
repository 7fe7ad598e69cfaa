// Stand-in for the Bigo Ads SDK's interstitial (see Ad).
package sg.bigo.ads.api;

public class InterstitialAd extends Ad<AdInteractionListener> {

    InterstitialAd(String slotId) {
        super(slotId);
    }
}
