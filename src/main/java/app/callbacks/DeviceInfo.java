package app.callbacks;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the client tells the game server in its handshake.
 */
public class DeviceInfo {

    public static Object getInfo() throws JSONException {
        JSONObject sys = new JSONObject();
        sys.put("type", "android");
        sys.put("version", Build.VERSION.RELEASE);
        sys.put("model", Build.MODEL);
        return new JSONObject().put("sys", sys);
    }
}
