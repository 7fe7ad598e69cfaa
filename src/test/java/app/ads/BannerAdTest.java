/*
 * Tests the second banner slot through the same cycle: load on attach, show in a popup, a new unit
 * id that dismisses and reloads, a move to another Activity, and a reset that rebuilds it. The
 * slot is checked on its own, with its own listener and popup.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The second banner slot, a copy of BannerAdManager with its own popup and view. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    /**
     * The newest popup, which after each show is this slot's banner.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void resetDismissesAndRebuildsANewUnitActivityAndPosition() {
        MaxStart max = new MaxStart();
        BannerAd banner = BannerAd.getInstance();
        banner.setListener(max.recorder()).attach(max.activity, new FrameLayout(max.activity));
        MaxStart.idle(1);
        assertEquals(List.of("loaded "), max.callbacks);
        banner.show(max.activity, 2);
        PopupWindow first = popup();
        View firstAd = first.getContentView();
        assertTrue(first.isShowing());

        // A new unit id takes the banner off screen and loads one from unit-2 within a second.
        banner.setAdUnitId("unit-2");
        MaxStart.idle(1);
        assertFalse(first.isShowing());
        assertEquals(1, MaxStart.count("load BANNER unit-2"));
        banner.show(max.activity, 2);
        assertTrue(popup().isShowing());
        // The banner shown after the change is a new ad view.
        assertNotSame(firstAd, popup().getContentView());

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        PopupWindow before = popup();
        // Moving to another Activity dismisses the old popup and opens one whose root belongs to
        // the new Activity.
        banner.show(next, 1);
        assertFalse(before.isShowing());
        assertSame(next, popup().getContentView().getRootView().getContext());
        PopupWindow shown = popup();
        banner.show(next, 2);
        // A second show on that Activity, with a new position, keeps the same popup and the ad
        // still attached.
        assertSame(shown, popup());
        assertTrue(popup().isShowing() && popup().getContentView().getParent() != null);

        // rebuilt, the banner's first show is on the Activity that asks for it
        banner.reset();
        MaxStart.idle(1);
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        banner.show(third, 2);
        assertSame(third, popup().getContentView().getRootView().getContext());
    }
}
