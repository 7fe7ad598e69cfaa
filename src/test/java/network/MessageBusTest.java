package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.miterix.fyber.common.log.AppContext;
import events.EventBus;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import protocol.ServerMessage;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MessageBusTest {

    /** Runs the main looper until the condition holds; the sockets live on okhttp's threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void requestsRepliesPushesKickAndErrors() throws Exception {
        GameServer server = new GameServer().start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        List<ServerMessage> replies = new ArrayList<>();
        // with no address set, a request is refused and not kept for a later connection
        assertFalse(MessageBus.getInstance().send("shop.none", "{}", replies::add));
        // the server address is a setting; its key is a hidden string, which reads ""
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("", "ws://127.0.0.1:1/," + server.url()).commit();
        List<ServerMessage> pushes = new ArrayList<>();
        EventBus.getInstance().subscribe((id, data) -> pushes.add((ServerMessage) data), 16);

        assertTrue(MessageBus.getInstance().send("shop.price", Collections.singletonMap("sku", "gem"), replies::add));
        // the main thread is busy while both addresses answer: the refused one first, then the live one
        Thread.sleep(1000);
        await(() -> replies.size() == 1);
        assertTrue(server.received.take().startsWith("handshake {\"sys\""));
        assertEquals("shop.price {\"sku\":\"gem\"}", server.received.take());
        assertEquals("shop.price", replies.get(0).topic);
        assertEquals("{\"sku\":\"gem\"}", replies.get(0).content);

        server.push("shop.price", "{\"price\":5}");
        await(() -> pushes.size() == 1);
        assertEquals("shop.price", pushes.get(0).topic);
        assertEquals("{\"price\":5}", pushes.get(0).content);

        // The handshake answer's code and settings share one hidden key, so it is never read: no
        // acknowledgement and no heartbeat follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(null, server.received.poll(200, TimeUnit.MILLISECONDS));

        server.kick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        MessageBus.getInstance().send("shop.order", "{\"id\":1}", replies::add);
        await(() -> replies.size() == 2);
        assertTrue(server.received.take().startsWith("handshake "));
        assertEquals("shop.order {\"id\":1}", server.received.take());

        server.shutdown();
        await(() -> !ShadowLog.getLogsForTag("MessageBus").isEmpty());
    }
}
