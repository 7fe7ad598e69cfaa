package app.activity;

import static app.activity.GameStart.logs;
import static app.activity.GameStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.activity2.JsBridge;
import com.android.billingclient.api.BillingClient;
import com.cocos.lib.CocosJavascriptJavaBridge;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class PurchaseFlowTest {

    /** What the game server got on the purchases' topic, whose name is hidden and reads "". */
    private static List<String> purchaseRequests(GameStart game) {
        return game.server.received.stream().filter(m -> m.startsWith(" ")).map(String::trim).collect(Collectors.toList());
    }

    @Test
    public void theGameBuysThroughTheServersOrderAndTheStoreAndConfirmsDeliveries() throws Exception {
        GameStart game = new GameStart();
        JsBridge.finishSetup("a", "b", "c", "game");
        GameStart.await(() -> CocosJavascriptJavaBridge.evaluated.stream().anyMatch(s -> s.contains("vip_month")));

        // unpaid: the server opens an order, the store's sheet closes without a purchase, the game is told
        JsBridge.startSession(game.activity, "vip_month", "pack-1");
        GameStart.await(() -> CocosJavascriptJavaBridge.evaluated.contains("{\"code\":1,\"message\":\"unpaid\",\"payload\":\"pack-1\"}"));
        assertTrue(purchaseRequests(game).contains("{\"timestamp\":3,\"description\":\"pack-1\"}"));
        assertTrue(logs("Billing").contains("purchase sheet vip_month: closed unpaid"));

        // paid (the test's own switch): acknowledged, and the purchase goes to the server as the order's trade
        BillingClient.setPaid(true);
        JsBridge.startSession(game.activity, "vip_month", "pack-2");
        GameStart.await(() -> CocosJavascriptJavaBridge.evaluated.contains("{\"code\":0,\"message\":\"\",\"payload\":\"pack-2\"}"));
        GameStart.await(() -> purchaseRequests(game).stream().anyMatch(m -> m.startsWith("{\"trade\":")));
        assertTrue(logs("Billing").contains("acknowledge token-vip_month-0"));
        String trade = purchaseRequests(game).stream().filter(m -> m.startsWith("{\"trade\":")).findFirst().get();
        assertTrue(trade.contains("\\\"orderId\\\":\\\"GPA.1000\\\""));
        assertTrue(trade.contains("\\\"obfuscatedAccountId\\\":\\\"player-1\\\""));

        // a delivery confirmation is sent for a numeric id only
        int sent = purchaseRequests(game).size();
        JsBridge.removeValue("12345");
        JsBridge.removeValue("not-an-id");
        run(1);
        assertEquals(List.of("{\"expiry\":12345}"), purchaseRequests(game).subList(sent, purchaseRequests(game).size()));
    }
}
