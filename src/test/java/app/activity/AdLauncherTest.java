/*
 * Exercises AdLauncher's three entry points on a game started through GameStart: showNow,
 * showIfAllowed and showIfReady, each allowed show being preceded by GameStart.feed(0). Shows are
 * counted from the AppLovin log. What reaches the game is read from
 * CocosJavascriptJavaBridge.evaluated, which is cleared before the first show so only this test's
 * evaluations are counted.
 */
package app.activity;

import static app.activity.GameStart.logs;
import static app.activity.GameStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.activity2.AdLauncher;
import app.activity2.JsBridge;
import com.cocos.lib.CocosJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class AdLauncherTest {

    /**
     * Counts the AppLovin "show " entries, so the asserts below can see whether a call actually
     * displayed an ad.
     */
    private static long shows() {
        return logs("AppLovin").stream().filter(m -> m.startsWith("show ")).count();
    }

    @Test
    public void theLauncherShowsReadyAdsNowAndWhenAllowedAndTheirEventsReachTheGameAndAShownUnitLoadsAgain() throws Exception {
        GameStart game = new GameStart();
        JsBridge.finishSetup("a", "b", "c", "game");
        run(2);
        GameStart.feed(0);

        CocosJavascriptJavaBridge.evaluated.clear();
        AdLauncher.showNow(game.activity, "ad-unit");
        run(1);
        assertTrue(logs("AppLovin").contains("show INTER ad-unit ad-unit"));
        // displayed: the unit and its revenue reach the game; hidden five seconds later: the unit again
        assertEquals(1, CocosJavascriptJavaBridge.evaluated.stream().filter("ad-unit"::equals).count());
        run(5);
        assertEquals(2, CocosJavascriptJavaBridge.evaluated.stream().filter("ad-unit"::equals).count());

        GameStart.feed(0);
        AdLauncher.showIfAllowed(game.activity, "ad-unit");
        run(1);
        // Two shows: the showNow one above and this one.
        assertEquals(2, shows());

        // An unknown unit returns false and logs no show, so the count stays at 2.
        assertFalse(AdLauncher.showIfReady(game.activity, "no-unit"));
        run(1);
        assertEquals(2, shows());

        // the first list's unit, asked above, has loaded; shown, it closes and loads again for the game's next request
        assertTrue(AdLauncher.showIfReady(game.activity, "p"));
        // Six seconds let the shown ad close, which takes about five seconds as seen above, and
        // let its unit load again.
        run(6);
        GameStart.feed(0);
        JsBridge.requestAdIfAllowed("q");
        run(1);
        // The double space is an empty middle field in the show entry, unlike "show INTER ad-unit
        // ad-unit".
        assertTrue(logs("AppLovin").contains("show REWARDED  q"));
    }
}
