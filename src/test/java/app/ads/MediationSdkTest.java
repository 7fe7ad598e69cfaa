/*
 * Tests MediationSdk as the hub for every slot. Reapplying an unchanged config reloads nothing,
 * and a changed unit reloads each live slot. Lifecycle calls are forwarded to Maticoo, and the
 * mediation debugger opens.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import com.miterix.fyber.display.MediationSdk;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MediationSdkTest {

    /**
     * The load lines for one unit, in order.
     */
    private static List<String> loadsOf(String unit) {
        return MaxStart.appLovin().stream().filter(m -> m.startsWith("load") && m.endsWith(unit)).collect(Collectors.toList());
    }

    @Test
    public void applyConfigSwitchesUnitsPauseResumeReachMaticooAndTheDebuggerOpens() {
        MaxStart max = new MaxStart();
        RewardedAdManager2.getInstance().load(max.activity);
        InterstitialAdManager.getInstance().load(max.activity);
        BannerAdManager.getInstance().attach(max.activity, new FrameLayout(max.activity));
        AppOpenAdManager.getInstance().showAd();
        MaxStart.idle(1);
        int loads = loadsOf("unit-1").size();
        // Reapplying the config with the same unit id leaves the load count unchanged.
        MediationSdk.applyConfig(true);
        MaxStart.idle(1);
        assertEquals(loads, loadsOf("unit-1").size());

        max.config.put("", "unit-2");
        MediationSdk.applyConfig(true);
        MaxStart.idle(1);
        // The rewarded, interstitial and banner slots reload at once, in that order.
        assertEquals(List.of("load REWARDED unit-2", "load INTER unit-2", "load BANNER unit-2"), loadsOf("unit-2"));
        AppOpenAdManager.getInstance().showAd();
        // The app-open slot picks up unit-2 only on its next showAd, as the fourth unit-2 load.
        assertEquals("load APPOPEN unit-2", loadsOf("unit-2").get(3));

        MediationSdk.onPause(max.activity);
        MediationSdk.onResume(max.activity);
        assertEquals(List.of("onPause Activity", "onResume Activity"),
                ShadowLog.getLogsForTag("Maticoo").stream().map(item -> item.msg).collect(Collectors.toList()));
        MediationSdk.showDebugger(max.activity);
        assertEquals(1, MaxStart.count("mediation debugger"));
    }
}
