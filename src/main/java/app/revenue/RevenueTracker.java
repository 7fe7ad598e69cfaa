package app.revenue;

import com.miterix.fyber.common.log.EventLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's events with JSON values, for the app's own event log.
 */
public class RevenueTracker {

    public void track(String name, String json) {
        try {
            EventLog.logJsonEvent(name, new JSONObject(json), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
