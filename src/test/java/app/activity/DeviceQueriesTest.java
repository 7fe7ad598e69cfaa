/*
 * Launches GameActivity through GameStart, then checks the static JsBridge queries the game calls:
 * device and app values, URL checks, the install id, a runtime permission and whether another
 * package is present. The permission and the package are checked twice, before and after the
 * shadow application and package manager are told about them. Two callback queries log under
 * "Laya" the callback name and the value, with an empty method name between them.
 */
package app.activity;

import static app.activity.GameStart.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import app.activity2.JsBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class DeviceQueriesTest {

    @Test
    public void theGameAsksTheDeviceAndTheAppDirectlyOrThroughItsCallbackObject() throws Exception {
        GameStart game = new GameStart();
        // One second of main-looper time lets the start's asynchronous work finish before the
        // queries, such as Adjust's answer that gives the install the id checked below.
        GameStart.run(1);

        assertEquals("US", JsBridge.getCountryCode());
        assertEquals("robolectric", JsBridge.getDeviceModel());
        assertEquals("Game", JsBridge.getAppName());
        assertEquals("35", JsBridge.getSdkVersion());
        assertEquals("15", JsBridge.getBuildInfo());
        assertTrue(JsBridge.isValidUrl("https://example.com/page"));
        assertFalse(JsBridge.isValidUrl("not a page"));
        // Adjust's answer to the start gave the install an id
        assertEquals(32, JsBridge.getAdjustId().length());

        // The permission starts out denied, so the same call must turn from false to true once the
        // shadow application grants it.
        assertFalse(JsBridge.checkPermission("android.permission.CAMERA"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        assertTrue(JsBridge.checkPermission("android.permission.CAMERA"));

        assertFalse(JsBridge.isPackageInstalled("com.other.game"));
        // The other package counts as installed here only after the shadow package manager knows
        // one of its activities, with a filter for a MAIN intent in the LAUNCHER category.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName other = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(game.activity.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(game.activity.getPackageManager()).addIntentFilterForActivity(other, launcher);
        assertTrue(JsBridge.isPackageInstalled("com.other.game"));

        // the callbacks' method names are hidden strings, which read ""
        JsBridge.callbackCountry("cb1");
        JsBridge.callbackLocale("cb2");
        // Each callback writes one "Laya" line in call order, so index 0 is the country callback
        // and index 1 the locale callback. The double space is where the empty method name sits.
        assertEquals("callback cb1  US", logs("Laya").get(0));
        assertEquals("callback cb2  " + JsBridge.getLocale(), logs("Laya").get(1));
    }
}
