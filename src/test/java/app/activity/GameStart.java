package app.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import server.GameServer;

/** The app as it starts: the game-server stand-in, its address in the settings, GameActivity launched. */
class GameStart {

    final GameServer server = new GameServer().start();
    final ActivityController<GameActivity> controller;
    final GameActivity activity;

    GameStart() throws IOException {
        this(new Intent(), null);
    }

    /** Launches with that intent, the game server's session carrying those remote settings. */
    GameStart(Intent intent, String settings) throws IOException {
        server.settings = settings;
        // the game server's address is a setting; its key is a hidden string, which reads ""
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("", server.url()).commit();
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Runs the main looper for that long, giving the sockets' threads real time too. */
    static void run(double seconds) throws InterruptedException {
        for (long ms = 0; ms < seconds * 1000; ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Runs the main looper until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            run(0.05);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Writes the one value that the app's settings file holds for its hidden keys, which all read "": the
     * last write of any type stands for them all, so a test writes the type that the next call reads.
     */
    static void feed(int value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.android.fyber", 0).edit().putInt("", value).commit();
    }

    /** What a stand-in logged under its tag, in order. */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
