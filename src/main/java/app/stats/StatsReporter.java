/*
 * Starts a SessionTracker with itself as the listener and turns its period, session-end and
 * per-activity reports into event-log events, each a map of the session id and one value. The
 * restart, pause and resume callbacks do nothing. isIdle stays true until begin has run, and
 * sendUserSettings hands the "settings" request to NewSessionHandler.
 */
package app.stats;

import android.app.Activity;
import android.content.Context;

import com.miterix.fyber.common.log.EventLog;

import java.util.HashMap;
import java.util.Map;

import app.session2.SessionListener;
import app.session2.SessionTracker;
import app.strings.AppContext;
import newsession.NewSessionHandler;

/**
 * Reports the play sessions that {@link SessionTracker} measures to the app's event log, and asks the
 * game server for the player's session and settings.
 */
public class StatsReporter implements SessionListener {

    private static final StatsReporter instance = new StatsReporter();

    private final SessionTracker tracker = new SessionTracker();
    /**
     * Set by begin and never cleared, so isIdle turns false once and stays false.
     */
    private boolean begun;

    public static StatsReporter getInstance() {
        return instance;
    }

    public boolean isIdle() {
        return !begun;
    }

    /** Starts measuring the sessions. */
    public void begin() {
        begun = true;
        Context context = AppContext.getContext();
        // The tracker is given its listener before start, so the first reports already reach this
        // object.
        tracker.init(context, this);
        tracker.start(context);
    }

    public void sendUserSettings() {
        NewSessionHandler.handle(AppContext.getContext(), "settings");
    }

    /**
     * A fresh map per event; for example, a 5000 statPeriod gives event "session_period" with
     * session_id and period 5000.
     */
    private static void report(String event, String sessionId, String name, Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put("session_id", sessionId);
        values.put(name, value);
        EventLog.logMapEvent(event, values);
    }

    @Override
    public void onSessionRestart() {
    }

    @Override
    public void onPeriodicReport(String sessionId, long baseTime, long statTime, long statPeriod) {
        report("session_period", sessionId, "period", statPeriod);
    }

    @Override
    public void onSessionReport(String sessionId, long baseTime, long sessionDuration) {
        report("session_end", sessionId, "duration", sessionDuration);
    }

    @Override
    public void onActivityReport(String sessionId, long sessionBaseTime, String activityName, long activityResumeTime, long activityDuration) {
        // The activity's name is the map key here, so each activity gets its own field, e.g.
        // "Main" holding its duration.
        report("activity_time", sessionId, activityName, activityDuration);
    }

    @Override
    public void onTrackingPaused() {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }
}
