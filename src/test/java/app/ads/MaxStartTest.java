/*
 * Tests the start that MaxStart performs. AppLovin is initialised and the SDK versions are logged.
 * Each manager loads with the one unit from the config, and the install id reaches AppLovin once
 * it is stored.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.applovin.sdk.AppLovinSdk;
import com.miterix.fyber.display.MediationSdk;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MaxStartTest {

    @Test
    public void startInitialisesTheSdkLogsVersionsAndGivesEveryManagerItsUnit() {
        MaxStart max = new MaxStart();
        assertTrue(AppLovinSdk.getInstance(max.activity).isInitialized());
        // the event uploader logs each queued event's (hidden, so empty) name under its hidden tag
        long events = ShadowLog.getLogsForTag("").stream().filter(item -> item.msg.isEmpty()).count();
        // At least 13 version entries are expected, since other empty messages may share the tag.
        assertTrue("13 SDK versions logged, saw " + events, events >= 13);

        InterstitialAdManager.getInstance().load(max.activity);
        RewardedAdManager2.getInstance().load(max.activity);
        // A preload on the first rewarded slot logs a rewarded and an interstitial load, the third
        // and fourth entries.
        RewardedAdManager.getInstance().preload(max.activity);
        AppOpenAdManager2.getInstance().load(max.activity);
        BannerAdManager.getInstance().attach(max.activity, null);
        BannerAd.getInstance().attach(max.activity, null);
        MediationSdk.release();
        // The two app-open loads come last, after both banner loads and the release.
        assertEquals(List.of("load INTER unit-1", "load REWARDED unit-1", "load REWARDED unit-1", "load INTER unit-1",
                        "load BANNER unit-1", "load BANNER unit-1", "load APPOPEN unit-1", "load APPOPEN unit-1"),
                MaxStart.appLovin().stream().filter(m -> m.startsWith("load")).collect(Collectors.toList()));

        // the install's id reaches AppLovin once the event log has it (its key is hidden too)
        assertTrue(MaxStart.appLovin().stream().noneMatch(m -> m.startsWith("user")));
        // Storing the install id in the DeviceIdentifier preferences gets one user line to
        // AppLovin within two seconds.
        RuntimeEnvironment.getApplication().getSharedPreferences("DeviceIdentifier", Context.MODE_PRIVATE)
                .edit().putString("", "install-7").commit();
        MaxStart.idle(2);
        assertEquals(1, MaxStart.count("user install-7"));
    }
}
