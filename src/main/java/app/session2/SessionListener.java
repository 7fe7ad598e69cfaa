/*
 * Defines the callbacks a session tracker uses to deliver session, periodic and per-activity
 * timing reports, restart and pause notices, and raw activity pause and resume events.
 */
package app.session2;

import android.app.Activity;

public interface SessionListener
{
    void onSessionRestart();

    void onPeriodicReport(String sessionId, long baseTime, long statTime, long statPeriod);

    void onSessionReport(String sessionId, long baseTime, long sessionDuration);

    void onActivityReport(String sessionId, long sessionBaseTime, String activityName, long activityResumeTime, long activityDuration);

    void onTrackingPaused();

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);
}
