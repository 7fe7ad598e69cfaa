package app.core;

import com.miterix.fyber.common.log.EventLog;

/**
 * Reports the install's push token, as a property in the event log.
 */
public class IdReporter {

    private static final IdReporter instance = new IdReporter();

    public static IdReporter getInstance() {
        return instance;
    }

    public void sendId(String token) {
        EventLog.logProperty("push_token", token, true);
    }
}
