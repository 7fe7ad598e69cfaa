/*
 * Launches GameActivity with a token extra and follows the start: the engine host gets the
 * activity, one RelativeLayout mask covers the content, and the SDK wrappers log their start.
 * Values meant for JS are held until JsBridge.finishSetup, are sent together after it, and
 * afterwards go straight to the engine. A second finishSetup does not send the token or the
 * product lists again. Last, initMediation opens the AppLovin debugger.
 */
package app.activity;

import static app.activity.GameStart.logs;
import static app.activity.GameStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import app.activity2.ActivityHost;
import app.activity2.JsBridge;
import app.settings.ConsentManager;
import com.cocos.lib.CocosJavascriptJavaBridge;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class GameLaunchTest {

    /**
     * Counts the masks as the RelativeLayout children of the content view: 1 while the launch mask
     * is up, 0 once setup has removed it.
     */
    private static int overlays(GameActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            count += content.getChildAt(i) instanceof RelativeLayout ? 1 : 0;
        }
        return count;
    }

    @Test
    public void launchAttachesTheEngineShowsTheMaskStartsTheSdksAndTheGameGetsItsValuesOnceSetUp() throws Exception {
        // the intent's extra is read under a hidden key, which reads ""
        GameStart game = new GameStart(new Intent().putExtra("", "token-1"), null);
        // Waiting for the consent to be set makes sure the start's asynchronous consent step has
        // run before anything is checked. await fails the test after 200 rounds of 50 ms.
        GameStart.await(() -> ConsentManager.getInstance().consent != null);

        assertEquals(game.activity, ActivityHost.getInstance().getActivity());
        assertEquals(1, overlays(game.activity));
        assertTrue(logs("SDKWrapper").contains("init GameActivity"));
        assertTrue(logs("AppLovin").contains("initialize"));
        assertTrue(logs("Adjust").contains("onCreate app-token "));
        assertTrue(logs("Billing").contains("connected"));
        // before the game is set up nothing reaches JS: the token, the consent and the user id wait
        assertEquals(Collections.emptyList(), CocosJavascriptJavaBridge.evaluated);

        JsBridge.finishSetup("a", "b", "c", "game");
        // One second of looper time lets the held values reach the engine and the mask come down.
        run(1);
        assertTrue(ActivityHost.getInstance().enabled);
        assertEquals("game", ActivityHost.getInstance().getTitle());
        assertEquals(0, overlays(game.activity));
        List<String> scripts = new ArrayList<>(CocosJavascriptJavaBridge.evaluated);
        // Only presence is checked, not order, for the token, the consent flag "true" and the user
        // id.
        assertTrue(scripts.containsAll(List.of("token-1", "true", "player-1")));

        // once set up, a value goes straight to the engine; the token and the product lists are not sent twice
        CocosJavascriptJavaBridge.evaluated.clear();
        ConsentManager.getInstance().setUserId("player-2");
        JsBridge.finishSetup("a", "b", "c", "game");
        run(0.1);
        assertTrue(CocosJavascriptJavaBridge.evaluated.contains("player-2"));
        assertFalse(CocosJavascriptJavaBridge.evaluated.contains("token-1"));
        assertFalse(CocosJavascriptJavaBridge.evaluated.stream().anyMatch(script -> script.contains("gems_100")));

        // the game's mediation setup opens the debugger
        JsBridge.initMediation();
        // The debugger opening is seen only through the AppLovin log tag.
        assertTrue(logs("AppLovin").contains("mediation debugger"));
    }
}
