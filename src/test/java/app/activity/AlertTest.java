/*
 * Checks that SdkFacade.showAlert creates no dialog before the game has finished its setup. Once
 * the session id is "player-1", the dialog's positive button opens the store page with that id as
 * referrer and its neutral button ends the process with status 0. NoExit is installed as the
 * security manager only around the neutral click and removed in finally, so later tests run
 * without it.
 */
package app.activity;

import static app.activity.GameStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import app.activity2.JsBridge;
import app.launcher.SdkFacade;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class AlertTest {

    /** Turns the app's exit into an exception the test can see. */
    private static final class NoExit extends SecurityManager {
        /**
         * Allows every other permission check, including the setSecurityManager(null) call that
         * removes this manager in finally.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void theAlertWaitsForTheGameOpensTheStorePageAndExitsOnClose() throws Exception {
        GameStart game = new GameStart();
        SdkFacade.getInstance().showAlert("Update now", true, "com.android.fyber", null);
        // Before JsBridge.finishSetup no dialog has been created.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        JsBridge.finishSetup("a", "b", "c", "game");
        // Waits until the session id has arrived, since the referrer asserted below is this id.
        GameStart.await(() -> "player-1".equals(SdkFacade.getInstance().getSessionId()));
        SdkFacade.getInstance().showAlert("Update now", true, "com.android.fyber", null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update now", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A tenth of a second lets the click's work run on the main looper before the started
        // activity is read.
        run(0.1);
        assertEquals("market://details?id=com.android.fyber&referrer=player-1",
                shadowOf(game.activity).getNextStartedActivity().getDataString());

        System.setSecurityManager(new NoExit());
        try {
            // The neutral button makes the app exit, which NoExit turns into a SecurityException
            // carrying the status; reaching fail means no exit was attempted.
            alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            run(0.1);
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }
}
