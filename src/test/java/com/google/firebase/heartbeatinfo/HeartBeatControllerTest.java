/*
 * Exercises DefaultHeartBeatController with a direct executor and a fixed user agent. After
 * registerHeartBeat, the header decodes to JSON version "2" with one heartbeat for that agent and
 * one date. A second header holds no heartbeats. getHeartBeatCode reports GLOBAL on its first call
 * and NONE on a repeat call for the same name.
 */
package com.google.firebase.heartbeatinfo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.zip.GZIPInputStream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatControllerTest {

    /**
     * Undoes the header encoding: URL-safe Base64, then gzip, then UTF-8 JSON.
     */
    private static JSONObject read(String header) throws Exception {
        byte[] zipped = Base64.getUrlDecoder().decode(header);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void heartbeatIsRegisteredSentOnceAsHeaderAndCodedOncePerDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DefaultHeartBeatController controller = new DefaultHeartBeatController(() -> new HeartBeatInfoStorage(context, "app"), Collections.singleton(new HeartBeatConsumer() { }),
                Runnable::run, () -> () -> "game/1.0", context);

        controller.registerHeartBeat();
        JSONObject sent = read(controller.getHeartBeatsHeader().getResult());
        assertEquals("2", sent.getString("version"));
        JSONArray heartbeats = sent.getJSONArray("heartbeats");
        assertEquals(1, heartbeats.length());
        assertEquals("game/1.0", heartbeats.getJSONObject(0).getString("agent"));
        assertEquals(1, heartbeats.getJSONObject(0).getJSONArray("dates").length());
        assertEquals(0, read(controller.getHeartBeatsHeader().getResult()).getJSONArray("heartbeats").length());

        assertEquals(HeartBeatInfo.HeartBeat.GLOBAL, controller.getHeartBeatCode("fire-game"));
        assertEquals(HeartBeatInfo.HeartBeat.NONE, controller.getHeartBeatCode("fire-game"));
    }
}
