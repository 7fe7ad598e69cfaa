package app.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.miterix.fyber.display.MediationSdk;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The MAX start as the app makes it: unit ids from the config, an Activity, then AppLovin's init. */
class MaxStart {

    /** The config's keys are hidden strings, which all read "": every unit gets the one id. */
    final Map<String, String> config = new HashMap<>(Map.of("", "unit-1"));
    final ActivityController<Activity> controller;
    final Activity activity;
    final List<String> callbacks = new ArrayList<>();

    MaxStart() {
        MediationSdk.initFromConfig(RuntimeEnvironment.getApplication(), config);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        MediationSdk.initAppLovin(activity);
        idle(1);
    }

    static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** What the AppLovin stand-in was asked, in order. */
    static List<String> appLovin() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLovin")) {
            messages.add(item.msg);
        }
        return messages;
    }

    static long count(String message) {
        return appLovin().stream().filter(message::equals).count();
    }

    /** The game's side of an ad slot: each callback as "event placement". */
    AdCallback recorder() {
        return new AdCallback() {
            @Override
            public void onAdDisplayed(String placement) {
                callbacks.add("displayed " + placement);
            }

            @Override
            public void onAdHidden(String placement) {
                callbacks.add("hidden " + placement);
            }

            @Override
            public void onUserRewarded(String placement) {
                callbacks.add("rewarded " + placement);
            }

            @Override
            public void onAdLoaded(String placement) {
                callbacks.add("loaded " + placement);
            }

            @Override
            public void onAdLoadFailed(String placement) {
                callbacks.add("failed " + placement);
            }

            @Override
            public void onAdClicked(String placement) {
                callbacks.add("clicked " + placement);
            }
        };
    }
}
