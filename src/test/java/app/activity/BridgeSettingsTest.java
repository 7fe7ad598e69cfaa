/*
 * Starts the game with a remote settings JSON and checks the JsBridge readers against its "extras"
 * object: present keys return their values, missing ones return the given default, and hasValue
 * tells the two apart. It then checks that five JsBridge calls each send one "offer" message to
 * the game server, in call order and with the JSON shown.
 */
package app.activity;

import static app.activity.GameStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.activity2.JsBridge;
import app.settings.SessionManager;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class BridgeSettingsTest {

    @Test
    public void theGameReadsTheRemoteSettingsAndSendsItsStepsAndRequestsToTheGameServer() throws Exception {
        // The second argument is the remote settings JSON that the game receives.
        GameStart game = new GameStart(new Intent(),
                "{\"title\":\"t\",\"extras\":{\"speed\":2.5,\"name\":\"fast\",\"sound\":true,\"music\":1}}");
        GameStart.await(() -> SessionManager.getInstance().getSession() != null);

        assertEquals(2.5f, JsBridge.getFloatOr("speed", 1f), 0);
        assertEquals(1f, JsBridge.getFloatOr("missing", 1f), 0);
        assertEquals("fast", JsBridge.getStringOr("name", "slow"));
        // applyFlag returns the stored true rather than the false default.
        assertTrue(JsBridge.applyFlag("sound", false));
        assertTrue(JsBridge.hasValue("music"));
        assertFalse(JsBridge.hasValue("missing"));
        assertTrue(JsBridge.isReady());
        // getTimestamp follows the wall clock: it reads within five seconds of now.
        assertTrue(Math.abs(System.currentTimeMillis() - JsBridge.getTimestamp()) < 5000);

        JsBridge.parseAndApplyConfig(3, "{\"coins\":\"10\"}");
        JsBridge.setPairValue(4, "done");
        JsBridge.setUserId("vip");
        JsBridge.setConfig("all");
        JsBridge.resetState();
        run(1);
        List<String> received = new ArrayList<>(game.server.received);
        // parseAndApplyConfig sends its JSON as params and setPairValue sends its argument as
        // value, both with the given step. setUserId becomes a track action with its argument as
        // tag, setConfig becomes a refresh, and resetState becomes a bare "offers" action.
        assertEquals(List.of(
                "offer {\"action\":\"step\",\"step\":3,\"params\":{\"coins\":\"10\"}}",
                "offer {\"action\":\"step\",\"step\":4,\"value\":\"done\"}",
                "offer {\"action\":\"track\",\"tag\":\"vip\"}",
                "offer {\"action\":\"refresh\",\"value\":\"all\"}",
                "offer {\"action\":\"offers\"}"),
                received.stream().filter(message -> message.startsWith("offer ")).collect(Collectors.toList()));
    }
}
