/*
 * Checks JsBridge's link calls. handleUrl starts a VIEW activity for the given URL, and
 * updateConfig opens the store page for a package with the session's player as referrer. A URL
 * that no installed activity resolves is dropped without starting anything. The session is awaited
 * first because the referrer comes from it.
 */
package app.activity;

import static app.activity.GameStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.activity2.JsBridge;
import app.settings.SessionManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class BridgeLinksTest {

    @Test
    public void theGameOpensAPageAndTheStorePageWithThePlayerAsReferrerAndDropsALinkNothingOpens() throws Exception {
        GameStart game = new GameStart();
        GameStart.await(() -> SessionManager.getInstance().getSession() != null);

        JsBridge.handleUrl("https://example.com/news");
        run(0.1);
        Intent page = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.com/news", page.getDataString());

        JsBridge.updateConfig("com.android.fyber");
        run(0.1);
        assertEquals("market://details?id=com.android.fyber&referrer=player-1",
                shadowOf(game.activity).getNextStartedActivity().getDataString());

        // a link that no installed app opens is dropped, and the game goes on
        shadowOf(game.activity.getApplication()).checkActivities(true);
        JsBridge.handleUrl("mailto:someone");
        run(0.1);
        assertNull(shadowOf(game.activity).getNextStartedActivity());
    }
}
