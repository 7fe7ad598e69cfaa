package app.activity;

import static app.activity.GameStart.logs;
import static app.activity.GameStart.run;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ads4.BidManager;
import app.ads4.BidQueue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class BidHoldersTest {

    @Test
    public void theBiddingUnitsLoadWhenAskedAndTheirPricesReachTheirHolders() throws Exception {
        GameStart game = new GameStart();
        run(1);

        // the app's settings made one unit for each holder; asked, each starts loading (the queue's rewarded
        // video shares its unit's MAX ad with the ad lists, which have loaded it already)
        assertFalse(BidManager.getInstance().hasAvailable("p"));
        BidQueue.getInstance().hasActiveItem();
        run(1);
        assertTrue(BidManager.getInstance().hasAvailable("p"));
        assertTrue(BidManager.getInstance().getMaxPrice() > 0);
        assertTrue(BidQueue.getInstance().getMaxScore() > 0);

        BidManager.getInstance().showNext(game.activity, "p");
        assertTrue(logs("AppLovin").contains("show INTER ad-unit p"));
    }
}
