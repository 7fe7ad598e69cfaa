/*
 * Feeds one settings answer, parsed by JsonCodec into a SessionResponse, through
 * SettingsManager.applyConfig and checks what each section does. The info value becomes the label,
 * and extras serve typed lookups with defaults. Labels map an event name to an Adjust token, tags
 * switch AdManager2 off, and itemsByKey triggers one rewarded load. Applying the same answer again
 * adds no second load.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.ads5.AdManager2;
import app.session.SessionResponse;
import app.settings2.ConfigManager;
import app.strings.JsonCodec;
import com.miterix.fyber.common.adjust.AdjustSdk;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

    /**
     * Collects message text for one tag in logging order, so the index and last-entry checks
     * depend on call order.
     */
    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void aSettingsAnswerGivesTypedValuesAdjustKeysConfigIdsAndEachSectionToItsAds() {
        core.AppContext.init(RuntimeEnvironment.getApplication(), false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.strings.AppContext.init(activity);
        AdjustSdk.initAdjust(RuntimeEnvironment.getApplication(), "app-token");
        // the sections' own keys are hidden strings, which read ""
        String answer = "{\"data\":{\"config\":{\"title\":\"t\",\"info\":{\"value\":\"label-1\"},"
                + "\"extras\":{\"flag\":\"1\",\"score\":\"2.5\",\"name\":\"n\"},"
                + "\"labels\":{\"level_up\":{\"\":\"tok-9\"}},"
                + "\"attributes\":{\"\":\"id-7\"},"
                + "\"tags\":{\"\":1},"
                + "\"itemsByKey\":{\"\":[{\"label\":\"x\"}]}}}}";
        SettingsManager settings = SettingsManager.getInstance();
        settings.applyConfig(JsonCodec.getInstance().fromJson(answer, SessionResponse.class));

        assertEquals("label-1", settings.getLabel());
        // Extras values are JSON strings: getFloat parses "2.5" and getBoolean reads "1" as true,
        // while a missing key gives the default or false.
        assertEquals("n", settings.getString("name", "d"));
        assertEquals("d", settings.getString("other", "d"));
        assertEquals(2.5f, settings.getFloat("score", 0), 0);
        assertTrue(settings.getBoolean("flag"));
        assertFalse(settings.getBoolean("other"));

        AdjustSdk.trackMappedEventOnly("level_up");
        // The mapped event sends the token stored under the labels entry for level_up, and it
        // appears as the newest Adjust line.
        assertEquals("event tok-9", log("Adjust").get(log("Adjust").size() - 1));
        // the stored attributes would override the config ids, but ConfigManager skips empty keys and its
        // keys are hidden: the defaults (hidden too) stand
        assertEquals("", ConfigManager.getInstance().getPrimaryId());
        assertEquals(app.strings.StringTable.strings, ConfigManager.getInstance().getCodes());

        // tags: the slots' switch, off; itemsByKey: the first ad list, rebuilt and loaded, once
        assertFalse(AdManager2.getInstance().isEnabled());
        // Only rewarded load lines are counted, so other AppLovin traffic does not affect the
        // check.
        long loads = log("AppLovin").stream().filter(m -> m.startsWith("load REWARDED")).count();
        assertEquals(1, loads);
        settings.applyConfig(JsonCodec.getInstance().fromJson(answer, SessionResponse.class));
        // A second applyConfig with the same answer leaves the rewarded-load count unchanged, so
        // the list's ads load only once.
        assertEquals(loads, log("AppLovin").stream().filter(m -> m.startsWith("load REWARDED")).count());
    }
}
