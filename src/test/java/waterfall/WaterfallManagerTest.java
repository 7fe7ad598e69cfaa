/*
 * Runs WaterfallManager over two socket addresses, one that nothing answers and one backed by the
 * local GameServer. It checks that the live one is reported through onAdLoaded, that its win is
 * stored as a count in a JSON history kept in preferences, and that a new instance reads that
 * count back. After the server shuts down, the same two addresses end in onNoFill.
 */
package waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.device.AppUtils;
import com.miterix.fyber.common.log.AppContext;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class WaterfallManagerTest {

    /**
     * Up to 250 rounds each advance the main looper's clock by 20 ms and sleep 20 ms of real time
     * for the socket threads, about 5 s in all, before the condition must hold.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theLiveAddressWinsAllDeadIsNoFillAndScoresAreKept() throws Exception {
        GameServer server = new GameServer().start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // Port 1 on the loopback address, where the test expects no server to listen.
        String dead = "ws://127.0.0.1:1/";
        List<String> results = new ArrayList<>();
        WaterfallManager.Listener listener = new WaterfallManager.Listener() {
            @Override
            public void onAdLoaded(SocketCall call, Response response) {
                results.add(call.getUrl());
                call.cancel();
            }

            @Override
            public void onNoFill() {
                results.add("no fill");
            }
        };

        WaterfallManager.getInstance().start(new String[] {dead, server.url()}, listener);
        await(() -> results.size() == 1);
        assertEquals(server.url(), results.get(0));
        // the history key is a hidden string, which reads ""
        JSONObject history = new JSONObject(AppUtils.getStringPref(app, "", ""));
        // The history maps each address to a JSON array, and after this one win its first entry is
        // 1.
        assertEquals(1, history.getJSONArray(server.url()).getInt(0));
        // the next start of the app reads the scores back
        assertEquals(1, new WaterfallManager().getCount(server.url()));

        server.shutdown();
        WaterfallManager.getInstance().start(new String[] {dead, server.url()}, listener);
        await(() -> results.size() == 2);
        assertEquals("no fill", results.get(1));
    }
}
