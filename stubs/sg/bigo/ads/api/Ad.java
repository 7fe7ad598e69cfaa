// Stand-in for what the Bigo Ads SDK's full-screen ads share. show() plays the ad on the main looper:
// opened and its impression at once, its end five seconds later. tapOnScreen() is the player's tap on
// the ad on screen, failOnScreen() its failure to play on (a test's calls). What it is asked is logged
// under the tag "Bigo".
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class Ad<L extends AdInteractionListener> {

    static Ad<?> onScreen;

    final Handler main = new Handler(Looper.getMainLooper());
    final String slotId;
    L listener;
    private final Runnable end = this::ended;

    Ad(String slotId) {
        this.slotId = slotId;
    }

    public void setAdInteractionListener(L listener) {
        this.listener = listener;
    }

    public void show() {
        Log.i("Bigo", "show " + slotId);
        onScreen = this;
        main.post(() -> {
            listener.onAdOpened();
            listener.onAdImpression();
        });
        main.postDelayed(end, 5000);
    }

    /** The player taps the ad on screen. */
    public static void tapOnScreen() {
        onScreen.listener.onAdClicked();
    }

    /** The ad on screen stops with an error before its end. */
    public static void failOnScreen() {
        Ad<?> ad = onScreen;
        ad.cut();
        ad.listener.onAdError(new AdError(1003, "Ad failed to play"));
    }

    /** The player leaves the ad before its end. */
    void cut() {
        main.removeCallbacks(end);
        onScreen = null;
    }

    private void ended() {
        onScreen = null;
        played();
    }

    /** The ad has played to its end. */
    void played() {
        listener.onAdClosed();
    }
}
