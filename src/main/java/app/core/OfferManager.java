package app.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import network.MessageBus;

/**
 * The game's progress steps and its offer requests, sent to the game server on the "offer" topic: each
 * message names its action and carries the game's values. The app needs nothing from the answers.
 */
public class OfferManager {

    private static final OfferManager instance = new OfferManager();

    public static OfferManager getInstance() {
        return instance;
    }

    public void onTrack(String tag) {
        send("track", "tag", tag);
    }

    public void sendAction(int step, String value) {
        send("step", "step", step, "value", value);
    }

    public void sendActionWithParams(int step, Map<String, String> params) {
        send("step", "step", step, "params", new JSONObject(params));
    }

    public void fetchOffersByIds(List<Integer> ids) {
        send("offers", "ids", new JSONArray(ids));
    }

    public void fetchOffers() {
        send("offers");
    }

    public void onRefresh(String value) {
        send("refresh", "value", value);
    }

    private void send(String action, Object... fields) {
        try {
            JSONObject body = new JSONObject().put("action", action);
            for (int i = 0; i < fields.length; i += 2) {
                body.put((String) fields[i], fields[i + 1]);
            }
            MessageBus.getInstance().send("offer", body.toString(), message -> { });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
