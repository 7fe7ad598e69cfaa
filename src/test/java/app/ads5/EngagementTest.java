package app.ads5;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.device.AppUtils;
import com.miterix.fyber.common.adjust.AdjustSdk;
import com.miterix.fyber.common.log.AppContext;
import java.util.Arrays;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** app.ads5 is instrumented so that its wall clock follows the test's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ads5")
public class EngagementTest {

    @Test
    public void launchesAndTheDayTwoEventStopAtTheirSharedHiddenPreferenceKey() {
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        AdjustSdk.initAdjust(app, "app-token");

        // the install time, the launch counts and the day-2 flags all live under one hidden key: the time is
        // stored, and reading it back as a count fails, so no milestone is reached
        for (int launch = 0; launch < 5; launch++) {
            EngagementTracker.getInstance().trackLaunch();
        }
        assertTrue(AppUtils.getLongPref(app, "", 0) > 0);

        // a day after the first launch the day-2 Firebase event is due: it reads its sent flag where the time
        // is stored, so it never fires
        AnalyticsTracker.getInstance().track();
        ShadowSystemClock.advanceBy(Duration.ofHours(30));
        ClassCastException thrown = assertThrows(ClassCastException.class, () -> AnalyticsTracker.getInstance().track());
        assertTrue(Arrays.stream(thrown.getStackTrace()).anyMatch(frame -> frame.getMethodName().contains("trackFirebaseEvent")));
    }
}
