package app.session;

import org.json.JSONObject;

import app.model.ApiResponse;

/**
 * The game server's answer to a session request: the session (its id token, policy, token, payload and
 * time) with the remote settings, and the player's consent.
 */
public class SessionResponse {

    public SessionData data;

    public static class SessionData {
        public ApiResponse.Token idToken;
        public Policy policy;
        public String token;
        public Object payload;
        public long timestamp;
        public ApiResponse.Settings config;
        public ConsentState consent;
    }

    public static class Policy {
    }

    public static class ConsentState {
        public boolean granted;

        /** Takes the fields that the newer answer's JSON holds. */
        public void merge(ConsentState newer, JSONObject json) {
            if (newer != null && (json == null || json.has("granted"))) {
                granted = newer.granted;
            }
        }
    }
}
