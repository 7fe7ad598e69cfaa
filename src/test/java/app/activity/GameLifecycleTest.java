/*
 * Subscribes to EventBus ids 6 and 7, launches GameActivity, and drives it through a pause and
 * then a stop, restart, start and resume. After each step it checks the bus posts,
 * AppContext.foreground, and the resume and pause lines logged by Adjust, PublishSdk and Maticoo.
 * The final child count of the content view must equal the count after launch.
 */
package app.activity;

import static app.activity.GameStart.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import app.strings.AppContext;
import events.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class GameLifecycleTest {

    /**
     * PublishSdk logs other lines as well; keeping only the ones that name GameActivity leaves its
     * lifecycle calls.
     */
    private static List<String> lifecycle(String tag) {
        return logs(tag).stream().filter(m -> m.contains("GameActivity")).collect(Collectors.toList());
    }

    @Test
    public void resumeAndPauseReachAdjustMaxPublishAndTheEventBusAndTheMaskShowsOnce() throws Exception {
        List<Integer> posts = new ArrayList<>();
        EventBus.getInstance().subscribe((id, data) -> posts.add(id), 6);
        EventBus.getInstance().subscribe((id, data) -> posts.add(id), 7);
        GameStart game = new GameStart();
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        int views = content.getChildCount();

        // The launch ends in a resume, which posts id 6 only; the pause below adds 7.
        assertEquals(List.of(6), posts);
        assertTrue(AppContext.foreground);
        // Index 1 is taken because the first Adjust line belongs to the start, not the resume.
        assertEquals(List.of("onResume"), logs("Adjust").subList(1, 2));
        assertEquals(List.of("resume GameActivity"), lifecycle("PublishSdk"));
        assertEquals(List.of("onResume GameActivity"), logs("Maticoo"));

        game.controller.pause();
        assertEquals(List.of(6, 7), posts);
        assertFalse(AppContext.foreground);
        assertEquals("onPause", logs("Adjust").get(logs("Adjust").size() - 1));
        assertEquals(List.of("resume GameActivity", "pause GameActivity"), lifecycle("PublishSdk"));
        assertEquals(List.of("onResume GameActivity", "onPause GameActivity"), logs("Maticoo"));

        game.controller.stop().restart().start().resume();
        // Stop, restart and start post nothing to the bus; only the resume adds another 6.
        assertEquals(List.of(6, 7, 6), posts);
        assertEquals(views, content.getChildCount());
    }
}
