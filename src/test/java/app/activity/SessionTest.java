/*
 * Starts the app with a fixed first-install time and a remote settings answer. It checks that the
 * install referrer is stored, and that after finishSetup the session answer sets the session id
 * and the config title and sends values to JS. Coming back from the background must start a new
 * session only after more than thirty seconds away. Sessions are counted as server messages that
 * start with "session ".
 */
package app.activity;

import static app.activity.GameStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import app.activity2.JsBridge;
import app.referrer.InstallReferrerTracker;
import app.settings.SessionManager;
import app.settings.SettingsManager;
import com.cocos.lib.CocosJavascriptJavaBridge;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, instrumentedPackages = "app.session2")
public class SessionTest {

    private static long sessionRequests(GameStart game) {
        return game.server.received.stream().filter(message -> message.startsWith("session ")).count();
    }

    @Test
    public void theSessionAnswerIsStoredAndAppliedTheReferrerIsReadAndANewSessionStartsAfterThirtySecondsAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the package's first-install time in the shadow package manager before launch, so
        // the start reads a fixed value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = 1_700_000_000_000L;
        // The second argument becomes the game server's session settings; its title "t" is what
        // SettingsManager reports below.
        GameStart game = new GameStart(new Intent(), "{\"title\":\"t\",\"extras\":{\"speed\":2}}");
        // the install's referrer is read and stored (until a setting under the same hidden key replaces it)
        assertEquals("utm_source=google-play&utm_medium=organic", InstallReferrerTracker.getInstance().loadStoredReferrer());
        // once set up, the game's settings are asked for: the answer is the player's session
        JsBridge.finishSetup("a", "b", "c", "game");
        GameStart.await(() -> SessionManager.getInstance().getSession() != null);
        // The session is set before its values reach JS, so a further 0.2 s is run before those
        // are checked.
        run(0.2);

        assertEquals("player-1", SessionManager.getInstance().getSessionId());
        assertEquals("t", SettingsManager.getInstance().getConfig().title);
        assertTrue(CocosJavascriptJavaBridge.evaluated.contains("true"));
        assertTrue(CocosJavascriptJavaBridge.evaluated.contains("player-1"));

        // Both background checks below compare against this one count.
        long sessions = sessionRequests(game);
        game.controller.pause();
        // Five seconds on the shadow clock is under the thirty-second limit, so the resume must
        // not send a session request. run(0.5) gives any such request time to show up.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        game.controller.resume();
        run(0.5);
        assertEquals(sessions, sessionRequests(game));

        game.controller.pause();
        // Thirty-one seconds is over the limit, so exactly one more session request is awaited.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        game.controller.resume();
        GameStart.await(() -> sessionRequests(game) == sessions + 1);
    }
}
