package app.activity;

import static app.activity.GameStart.run;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import app.activity2.JsBridge;
import com.cocos.lib.CocosJavascriptJavaBridge;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class BridgePlacementsTest {

    @Test
    public void aPlacementsShowImpressionAndReadinessReachTheGame() throws Exception {
        GameStart game = new GameStart();
        JsBridge.finishSetup("a", "b", "c", "game");
        run(2);
        // every field of a placement is read under one hidden key: "2" is its id and its page
        JsBridge.dispatchEvent("{\"\":{\"\":[{\"\":\"2\"}]}}");
        run(0.1);

        CocosJavascriptJavaBridge.evaluated.clear();
        JsBridge.trackEvent("2", 0, 300, 100, 50);
        run(0.1);
        // shown, then the impression: the event's JSON keys are hidden strings, so each put replaces the last
        assertEquals(List.of("{\"\":\"\"}", "{\"\":\"\"}"), CocosJavascriptJavaBridge.evaluated);

        ViewGroup content = game.activity.findViewById(android.R.id.content);
        WebView page = (WebView) content.getChildAt(content.getChildCount() - 1);
        shadowOf(page).getWebViewClient().onPageFinished(page, "2");
        run(0.1);
        assertEquals(3, CocosJavascriptJavaBridge.evaluated.size());
    }
}
