// Stand-in for the Bigo Ads SDK's listener to a shown splash ad.
package sg.bigo.ads.api;

public interface SplashAdInteractionListener extends AdInteractionListener {

    void onAdFinished();

    void onAdSkipped();
}
