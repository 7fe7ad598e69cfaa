package newsession;

import android.content.Context;
import android.os.Handler;

import com.miterix.fyber.common.log.DeviceIdentifier;

import org.json.JSONException;
import org.json.JSONObject;

import app.activity2.Config;
import app.core.ServerClock;
import app.session.SessionResponse;
import app.settings.ConsentManager;
import app.settings.SessionManager;
import app.settings.SettingsManager;
import app.strings.JsonCodec;
import network.MessageBus;

/**
 * Asks the game server for the player's session on the "session" topic, and hands its answer on: the
 * session (whose time sets the server clock), the remote settings, the consent and the user id, and the
 * session's payload to the game.
 */
public class NewSessionHandler {

    public static void handle(Context context, String source) {
        Handler main = new Handler(context.getMainLooper());
        try {
            JSONObject body = new JSONObject().put("source", source).put("device_id", DeviceIdentifier.getId());
            MessageBus.getInstance().send("session", body.toString(), message -> main.post(() -> apply(message.content)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void apply(String content) {
        try {
            SessionResponse response = JsonCodec.getInstance().fromJson(content, SessionResponse.class);
            if (response == null || response.data == null) {
                return;
            }
            SessionResponse.SessionData data = response.data;
            SessionManager.getInstance().setSession(data);
            ServerClock.getInstance().sync(data.timestamp);
            SettingsManager.getInstance().saveConfig(content);
            SettingsManager.getInstance().applyConfig(response);
            ConsentManager.getInstance().updateConsent(data.consent,
                    new JSONObject(content).getJSONObject("data").optJSONObject("consent"));
            if (data.idToken != null) {
                ConsentManager.getInstance().setUserId(data.idToken.value);
            }
            Config.getInstance().setSession(SessionManager.getInstance().getSessionPayload());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
