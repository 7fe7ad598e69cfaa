/*
 * Checks JsBridge's game-facing ad calls after setup: the facade reports itself initialized and
 * the unit loaded, a loaded callback is answered in the Laya log, and a permitted request shows
 * the unit as a rewarded ad within six seconds.
 */
package app.activity;

import static app.activity.GameStart.logs;
import static app.activity.GameStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.activity2.JsBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class BridgeAdsTest {

    @Test
    public void theGameAsksForItsAdsThroughTheAdFacade() throws Exception {
        new GameStart();
        JsBridge.finishSetup("a", "b", "c", "game");
        run(2);
        GameStart.feed(0);

        assertTrue(JsBridge.isInitialized());
        assertTrue(JsBridge.isLoaded("ad-unit"));
        // isLoaded and hasItem answer differently for the same unit.
        assertFalse(JsBridge.hasItem("ad-unit"));
        JsBridge.callbackLoaded("cb", "ad-unit");
        // The callback entry holds "cb", an empty middle value, then true.
        assertEquals("callback cb  true", logs("Laya").get(0));

        JsBridge.requestAdIfAllowed("ad-unit");
        run(6);
        assertTrue(logs("AppLovin").contains("show REWARDED ad-unit ad-unit"));
    }
}
