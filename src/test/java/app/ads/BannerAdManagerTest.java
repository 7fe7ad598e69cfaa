/*
 * Drives the banner slot through its popup life. Attach loads an ad, and show places it in a
 * full-width PopupWindow at the top or bottom. Destroy or a new unit id dismisses it and reloads.
 * Showing on another Activity moves the banner there.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {

    /**
     * The popup Robolectric saw opened last, which is the banner's after each show.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The popup's root view carries the window params that hold its gravity and y offset.
     */
    private static WindowManager.LayoutParams placement(PopupWindow popup) {
        return (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
    }

    @Test
    public void attachLoadsShowPlacesTheBannerDestroyAndANewUnitOrActivityRebuildIt() {
        MaxStart max = new MaxStart();
        BannerAdManager banner = BannerAdManager.getInstance();
        banner.setListener(max.recorder()).attach(max.activity, new FrameLayout(max.activity));
        MaxStart.idle(1);
        assertEquals(List.of("loaded "), max.callbacks);

        DisplayMetrics screen = max.activity.getResources().getDisplayMetrics();
        // The banner is a 6.4:1 strip across the screen, so a 320 px wide screen gives a 50 px
        // tall banner.
        int height = (int) (screen.widthPixels / 6.4f);
        // Position 2 puts the banner at the top with no offset, and position 1 puts it at the
        // bottom.
        banner.show(max.activity, 2);
        PopupWindow top = popup();
        assertTrue(top.isShowing());
        assertEquals(screen.widthPixels, top.getWidth());
        assertEquals(height, top.getHeight());
        assertEquals(Gravity.TOP, placement(top).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(0, placement(top).y);
        View firstAd = top.getContentView();

        banner.destroy();
        assertFalse(top.isShowing());
        MaxStart.idle(1);
        // The destroy triggered a reload: one load from attach and one from the destroy.
        assertEquals(2, MaxStart.count("load BANNER unit-1"));
        banner.show(max.activity, 1);
        PopupWindow bottom = popup();
        assertTrue(bottom.isShowing());
        // The rebuilt banner is a new ad view, not the destroyed one.
        assertNotSame(firstAd, bottom.getContentView());
        // the status bar's height is looked up by hidden names, so it adds nothing
        assertEquals(screen.heightPixels - height, placement(bottom).y);

        // Changing the unit id rebuilds the banner and loads it from unit-2.
        banner.setAdUnitId("unit-2");
        MaxStart.idle(1);
        assertEquals(1, MaxStart.count("load BANNER unit-2"));
        banner.show(max.activity, 1);
        // After the rebuild, the show opens a new popup rather than the one on screen.
        assertNotSame(bottom, popup());
        assertTrue(popup().isShowing());

        // the game moves to another Activity: the banner goes with it
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        PopupWindow before = popup();
        banner.show(next, 2);
        // The popup on the old Activity is dismissed when the banner moves.
        assertFalse(before.isShowing());
        assertTrue(popup().isShowing());
        assertSame(next, popup().getContentView().getRootView().getContext());
        // and shown again, the same popup holds the banner where the game asks
        PopupWindow moved = popup();
        banner.show(next, 1);
        // On the same Activity a new position reuses the popup and moves it to the bottom, with
        // the ad still attached.
        assertSame(moved, popup());
        assertTrue(popup().isShowing() && popup().getContentView().getParent() != null);
        assertEquals(screen.heightPixels - height, placement(popup()).y);

        // rebuilt, the banner's first show is on the Activity that asks for it
        banner.destroy();
        MaxStart.idle(1);
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        banner.show(third, 2);
        // After a destroy, the show goes to the Activity passed to it, not the one shown before.
        assertSame(third, popup().getContentView().getRootView().getContext());
    }
}
