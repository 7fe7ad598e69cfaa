// Stand-in for the Bigo Ads SDK's splash ad (see Ad): played to its end, it finishes; skipOnScreen() is
// the player's tap on the skip button of the splash ad on screen (a test's call).
package sg.bigo.ads.api;

public class SplashAd extends Ad<SplashAdInteractionListener> {

    SplashAd(String slotId) {
        super(slotId);
    }

    public static void skipOnScreen() {
        SplashAd splash = (SplashAd) onScreen;
        splash.cut();
        splash.listener.onAdSkipped();
    }

    @Override
    void played() {
        listener.onAdFinished();
    }
}
