/*
 * Tests TopOn through the app's AdManager and a rewarded video. Init passes the app id and key,
 * and the user id is sent as a custom map only once the install id is stored. The video loads by
 * itself, pays its reward and reloads after each close. When offline, a failed reload and a failed
 * show both reach their listeners.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.BigoStart;
import android.content.Context;
import android.net.ConnectivityManager;
import app.adkit.AdInfo;
import app.adkit.AdState;
import app.ads.rewarded.TopOnRewardVideoAd;
import app.ads6.AdLoadCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopOnRewardVideoAdTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void initGivesTheUserIdOnceKnownAndTheAutoLoadedVideoPaysRewardsAndFails() {
        Context context = BigoStart.context();
        // Init logs exactly one AnyThink line, and the custom map waits until an install id has
        // been stored.
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "at-app", "at-key");
        assertEquals(List.of("init at-app at-key"), BigoStart.log("AnyThink"));
        // the install's id (under a hidden key) comes later: the custom map waits for it
        BigoStart.idle(2);
        context.getSharedPreferences("DeviceIdentifier", Context.MODE_PRIVATE).edit().putString("", "install-7").commit();
        BigoStart.idle(2);
        // Within two seconds of the install id being stored, it is sent in the custom map.
        assertEquals(List.of("init at-app at-key", "custom map {=install-7}"), BigoStart.log("AnyThink"));

        // No load is called: the video loads on its own, and is ready after a second.
        TopOnRewardVideoAd video = new TopOnRewardVideoAd(context, "topon", "placement-1");
        video.setListener(new AdLoadCallback<AdInfo>() {
            @Override
            public void onSuccess(AdInfo ad) {
                events.add("loaded " + ad.getPrice());
            }

            @Override
            public void onFailure(AdInfo ad, int code, String error) {
                events.add("failed " + code + " " + error);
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
                events.add("closed");
            }
        });
        BigoStart.idle(1);
        assertTrue(video.isReady());
        video.show(null, "topon");
        BigoStart.idle(6);
        // After the close it loads again at the same 1.2 price.
        assertEquals(List.of("loaded 1.2", "shown", "rewarded", "closed", "loaded 1.2"), events);

        // offline, the video's next auto-load fails, and the failure reaches the load listener
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        video.show(null, "topon");
        BigoStart.idle(6);
        // The failure reaches the load listener with code -1 and its message.
        assertEquals("failed -1 network error", events.get(events.size() - 1));
        // The failed load sets the price to 0.
        assertEquals(0, video.getPrice(), 0);

        // with no video ready, the show fails, and the session hears the ad end
        video.show(null, "topon");
        // The show fails at once, and the session still hears a close, so it is not left waiting.
        assertEquals("closed", events.get(events.size() - 1));
    }
}
