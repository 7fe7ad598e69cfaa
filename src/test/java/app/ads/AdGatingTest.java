package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ads5.AdManager2;
import app.ads5.AdManager3;
import app.device.AppUtils;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdGatingTest {

    private static List<String> shows() {
        return MaxStart.appLovin().stream().filter(m -> m.startsWith("show")).collect(Collectors.toList());
    }

    @Test
    public void slotsFollowTheSwitchTheStoredChoiceAndTestModeAndTheInterstitialsCloseSetsTheThrottleTime() {
        MaxStart max = new MaxStart();
        core.AppContext.init(RuntimeEnvironment.getApplication(), false);
        admanager.AdManager.getInstance().initBanner(max.activity, null);
        AdManager facade = AdManager.getInstance();
        // the remote sections' keys are hidden strings, which read "": a third-list unit and an interstitial unit
        facade.setCollection("{\"\":[{\"\":\"\"}]}");
        facade.setSummary("{\"\":[{\"\":\"\"}]}");
        MaxStart.idle(1);
        assertTrue(facade.canStart());

        // the stored choice (under a hidden key) blocks the slots
        AppUtils.putIntPref(RuntimeEnvironment.getApplication(), "", -1);
        assertFalse(facade.canStart());
        assertTrue(AdManager2.getInstance().isAdBlocked());
        AppUtils.putIntPref(RuntimeEnvironment.getApplication(), "", 0);

        // switched off by the remote settings, nothing starts
        facade.setCounts("{\"\":1}");
        assertFalse(facade.canStart());
        facade.start();
        MaxStart.idle(1);
        assertEquals(List.of(), shows());
        facade.setCounts("{\"\":0}");

        // not asked for, the slots wait; in test mode they show: the third list's unit, as the slots have none
        facade.resetItem("x");
        assertEquals(List.of(), shows());
        facade.setFlag("test", true);
        facade.resetItem("x");
        MaxStart.idle(6);
        assertEquals(List.of("show REWARDED  "), shows());

        // an interstitial of the list sets the time the throttle counts from when it closes
        long before = AdManager3.getInstance().getLastEventTime();
        facade.showNow(max.activity, "level");
        MaxStart.idle(6);
        assertEquals("show INTER  level", shows().get(1));
        assertTrue(AdManager3.getInstance().getLastEventTime() > before);
    }
}
