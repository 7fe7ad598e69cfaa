/*
 * Holds the current session in a singleton and answers id, token, policy, payload and timestamp
 * queries from it, with empty, null or zero defaults while none is set. getSessionId falls back to
 * a stored preference before a session arrives. setSession stores the session's id token only when
 * that preference is still empty.
 */
package app.settings;

import android.text.TextUtils;

import app.strings.AppContext;
import app.strings.JsonCodec;

import app.text.StringDecoder;

import app.session.SessionResponse;

public class SessionManager {

    private static SessionManager INSTANCE = new SessionManager();
    private SessionResponse.SessionData session;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        if (session!= null) {
            return session.idToken.value;
        }
        // Before setSession runs, the id comes from the stored preference, or is empty if it was
        // never written.
        return app.device.AppUtils.getStringPref(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public SessionResponse.Policy getPolicy() {
        if (session != null && session.policy != null) {
            return session.policy;
        }
        return null;
    }

    public SessionResponse.SessionData getSession() {
        return session;
    }

    public String getSessionToken() {
        return session!= null ? getSession().token : "";
    }

    public String getSessionPayload() {
        // The payload is serialized to JSON through JsonCodec on every call.
        return (session == null || session.payload == null) ? StringDecoder.decode(new byte[]{}, "") : JsonCodec.getInstance().toJson(session.payload);
    }

    public long getTimestamp() {
        if (session != null) {
            return getSession().timestamp;
        }
        return 0L;
    }

    public void setSession(SessionResponse.SessionData sessionData) {
        try {
            this.session = sessionData;
            if (TextUtils.isEmpty(app.device.AppUtils.getStringPref(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), ""))) {
                // Reached only while the stored value is empty, so an existing id is never
                // overwritten. A null sessionData throws here after the field is set, and the
                // exception is only printed.
                app.device.AppUtils.putEncryptedString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), session.idToken.value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
