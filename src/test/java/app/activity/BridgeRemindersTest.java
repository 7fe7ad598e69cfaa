/*
 * Checks JsBridge reminder scheduling: a later scheduleAction with the same key replaces the
 * earlier one, and cancelAction removes a pending reminder. Once the looper has run far ahead,
 * only the surviving reminder's text is posted as a notification. The test then registers a
 * launcher activity for another package and checks that updateTimer starts it.
 */
package app.activity;

import static app.activity.GameStart.run;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import app.activity2.JsBridge;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class BridgeRemindersTest {

    @Test
    public void scheduledRemindersShowWhenDueUnlessCancelledAndTheGameLaunchesAnotherApp() throws Exception {
        GameStart game = new GameStart();
        NotificationManager notifications = game.activity.getSystemService(NotificationManager.class);

        JsBridge.scheduleAction("daily", "Your reward is ready", 60);
        JsBridge.scheduleAction("energy", "Energy is full", 120);
        JsBridge.scheduleAction("daily", "Come back for your reward", 90);
        run(0.1);
        JsBridge.cancelAction("energy");
        run(0.1);
        // Running the looper 200 seconds ahead lets the reminders fall due. Only the replacement
        // "daily" text appears, so neither the first "daily" nor the cancelled "energy" reminder
        // was posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        List<String> shown = shadowOf(notifications).getAllNotifications().stream()
                .map(n -> n.extras.getString(Notification.EXTRA_TEXT)).collect(Collectors.toList());
        assertEquals(List.of("Come back for your reward"), shown);

        // A MAIN/LAUNCHER filter gives com.other.game a launchable activity in the shadow package
        // manager, which the start asserted below depends on.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName other = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(game.activity.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(game.activity.getPackageManager()).addIntentFilterForActivity(other, launcher);
        JsBridge.updateTimer("com.other.game", 0);
        run(0.1);
        assertEquals("com.other.game", shadowOf(game.activity).getNextStartedActivity().getPackage());
    }
}
