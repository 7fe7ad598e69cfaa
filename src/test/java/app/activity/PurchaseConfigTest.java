/*
 * After launch and finishSetup, waits until the vip_month list has been evaluated in JS, then
 * checks the chain behind it. The product config was asked for on the game server, the billing
 * client listed both gem products at the store price, and the game got two JSON lists, one with
 * the gems and one with the subscription. Each entry has sku, price, priceMicros, description and
 * tag. The facade must also report a purchase.
 */
package app.activity;

import static app.activity.GameStart.logs;
import static org.junit.Assert.assertTrue;

import app.activity2.JsBridge;
import app.launcher.SdkFacade;
import com.cocos.lib.CocosJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class PurchaseConfigTest {

    @Test
    public void onConnectTheProductConfigIsAskedAndTheGameGetsBothListsWithStorePrices() throws Exception {
        GameStart game = new GameStart();
        JsBridge.finishSetup("a", "b", "c", "game");
        GameStart.await(() -> CocosJavascriptJavaBridge.evaluated.stream().anyMatch(s -> s.contains("vip_month")));

        // the config request goes on the purchases' topic, whose name is hidden
        assertTrue(game.server.received.contains(" {\"symbols\":[\"\",\"\"]}"));
        // The store gives "$0.99" for both gem products. The JSON below repeats it as price and
        // description, with priceMicros 990000, which is 0.99 times one million.
        assertTrue(logs("Billing").contains("listed [ProductDetails gems_100  $0.99, ProductDetails gems_500  $0.99]"));
        assertTrue(CocosJavascriptJavaBridge.evaluated.contains(
                "[{\"sku\":\"gems_100\",\"price\":\"$0.99\",\"priceMicros\":990000,\"description\":\"$0.99\",\"tag\":\"\"},"
                        + "{\"sku\":\"gems_500\",\"price\":\"$0.99\",\"priceMicros\":990000,\"description\":\"$0.99\",\"tag\":\"\"}]"));
        assertTrue(CocosJavascriptJavaBridge.evaluated.contains(
                "[{\"sku\":\"vip_month\",\"price\":\"$0.99\",\"priceMicros\":990000,\"description\":\"$0.99\",\"tag\":\"\"}]"));
        // isPurchased must hold at the end of this flow.
        assertTrue(SdkFacade.getInstance().isPurchased());
    }
}
