/*
 * Tests a Bigo rewarded video in one session. It loads at a bid of 0.8, reports its auction win
 * and loss to the SDK, and pays a reward before the close. The reload after the close fails
 * offline and clears the price. Back online, a video that fails on screen closes unrewarded and
 * another loads.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.BigoStart;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import app.adkit.AdInfo;
import app.adkit.AdState;
import app.ads.rewarded.BigoRewardVideoAd;
import app.ads6.AdLoadCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sg.bigo.ads.api.Ad;

@RunWith(RobolectricTestRunner.class)
public class BigoRewardVideoAdTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void rewardedVideoLoadsWithItsBidRewardsReloadsAndReportsWinAndLoss() {
        Context context = BigoStart.context();
        BigoStart.startSdk("app-1");
        BigoStart.idle(1);
        // app.ads4.AdManager hands its app id and unit id in this order
        BigoRewardVideoAd video = new BigoRewardVideoAd(context, "bigo", "app-1", "video-1");
        video.setListener(new AdLoadCallback<AdInfo>() {
            @Override
            public void onSuccess(AdInfo ad) {
                events.add("loaded " + ad.getPrice());
            }

            @Override
            public void onFailure(AdInfo ad, int code, String error) {
                events.add("failed " + code);
            }
        });
        video.setSession(new AdState() {
            @Override
            public void onAdShown(AdInfo info) {
                events.add("shown");
            }

            @Override
            public void onAdRewarded(AdInfo info) {
                events.add("rewarded");
            }

            @Override
            public void onAdClosed(AdInfo info) {
                events.add("closed " + info.getPrice());
            }
        });
        video.load();
        BigoStart.idle(1);
        assertTrue(video.isReady());
        // Win and loss reports reach the SDK with the unit, price, winner and, for a loss, the
        // reason code.
        video.notifyWin(0.5, "max");
        video.notifyLoss(1.5, "max", 102);
        // They are entries 2 and 3 of the Bigo log, after the two lines written at start and load.
        assertEquals(List.of("win video-1 0.5 max", "loss video-1 1.5 max 102"), BigoStart.log("Bigo").subList(2, 4));

        // the reload after the close fails: the device went offline
        video.show(null, "bigo");
        BigoStart.idle(1);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Taking the network away after the show makes the automatic reload that follows the close
        // fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        BigoStart.idle(5);
        // The close still carries the 0.8 price, and the failed reload then reports code 1002.
        assertEquals(List.of("loaded 0.8", "shown", "rewarded", "closed 0.8", "failed 1002"), events);
        // The failed load resets the price to 0.
        assertEquals(0, video.getPrice(), 0);

        // back online, a video that fails on screen ends for the session, unrewarded, and another loads
        shadowOf(connectivity).setActiveNetworkInfo(online);
        video.load();
        BigoStart.idle(1);
        video.show(null, "bigo");
        BigoStart.idle(1);
        Ad.failOnScreen();
        BigoStart.idle(1);
        // The failed show gives shown and closed with no reward, and the next load brings the
        // price back to 0.8.
        assertEquals(List.of("loaded 0.8", "shown", "closed 0.8", "loaded 0.8"), events.subList(5, 9));
    }
}
