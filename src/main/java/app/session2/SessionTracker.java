/*
 * Measures how long the app is in use by following every activity's lifecycle through callbacks
 * registered on the Application, and reports the results to a SessionListener. init must run first
 * to store the listener and register the callbacks; start then fixes the time base, registers a
 * screen broadcast receiver, opens a session and begins periodic reporting on the main handler.
 * Resumes record per-activity start times and may open a new session, pauses send activity and
 * periodic reports, and the last stop ends the session. All timestamps come from getCurrentTime,
 * so they share one base.
 */
package app.session2;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.miterix.fyber.common.log.AppContext;
import com.miterix.fyber.common.log.EventLog;
import com.miterix.fyber.common.log.Utils;
import decoder.StringDecoder;
import newsession.NewSessionHandler;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * SessionTracker class.<br>
 * The application must call the init and start methods of this class early in the application lifecycle
 * to begin session reports.
 * As soon as the SessionTracker is started, it will automatically track
 * the application lifecycle and will notify the reporting class.
 */
public class SessionTracker
{

    private final String logTag = StringDecoder.decode(new byte[]{},"");

    /**
     * Set in init from the application's FLAG_DEBUGGABLE flag.
     */
    private boolean debuggable = false;
    /**
     * Gates endSession, reportActivity, the periodic runnable and the screen receiver; once false,
     * the next activity resume restarts the session.
     */
    private boolean sessionRunning = true;
    /**
     * Decides in startSession whether a fresh id and base time are made or the current ones are
     * kept.
     */
    private boolean newSession = true;
    private boolean paused = false;
    private boolean stopped = false;
    private long sessionStartTime = 0;
    /**
     * This and baseWallTime form the pair from which getCurrentTime derives timestamps; both are
     * reset together in resetTimeBase.
     */
    private long baseElapsedTime = SystemClock.elapsedRealtime();
    private long baseWallTime = System.currentTimeMillis();
    private List<Activity> activityStack = null;
    private Activity currentActivity;
    /**
     * Counts activities started since tracking began; reaching zero in onActivityStopped ends the
     * session.
     */
    private int startedActivityCount = 0;
    private String sessionId = StringDecoder.decode(new byte[]{},"");
    private long sessionBaseTime = 0;
    private final Random random = new Random();
    /**
     * Start of the span the next periodic report covers, and the reference for the session timeout
     * check.
     */
    private long lastReportTime = 0;
    /**
     * Used both as the delay between periodic reports and, plus 10 seconds, as the inactivity
     * limit in checkSessionTimeout.
     */
    private long sessionTimeoutSeconds = 30;
    /**
     * Keyed by activity class name, so two instances of one class share an entry and the later
     * resume overwrites the earlier time.
     */
    private final Map<String,Long> activityResumeTimes = new LinkedHashMap<String, Long>();
    private SessionListener listener;

    /**
     * Static, so these guards are shared by every instance: a second tracker's init or start call
     * is ignored.
     */
    private static boolean initialized = false;
    private static boolean started = false;

    private void log(String message)
    {
        if (debuggable)
        {
        }
    }

    /**
     * Drops reports while no session runs; callers must check that the listener is non-null, as
     * this calls it directly.
     */
    private void reportActivity(String sessionId,long sessionBaseTime, String activityName, long activityStartTime, long activityDuration) {

        if (!sessionRunning) return;

        listener.onActivityReport(sessionId,sessionBaseTime,activityName,activityStartTime,activityDuration);
    }

    private boolean removeActivity(Activity activity)
    {
        if (activityStack!=null && activityStack.size()>0)
        {
            return activityStack.remove(activity);
        }
        return false;
    }

    private void checkSessionTimeout()
    {
        // start a new session if the current one has expired
        long diff = getCurrentTime() - lastReportTime;
        // With the 30 second timeout the limit is 40000 ms: if the last report was at 100000 and
        // now is 140001, a new session with a new id is started.
        if (diff > (sessionTimeoutSeconds+10)*1000)
        {
            newSession = true;
            startSession();
        }
    }

    private void registerLifecycleCallbacks(Application app)
    {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                log(StringDecoder.decode(new byte[]{},"")+activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Events before start are ignored, so an activity already started then is never
                // counted; its stop can drive the count below zero, which the resume handler
                // clamps back to zero.
                if (!started) {
                    return;
                }
                log(StringDecoder.decode(new byte[]{},"")+activity.getComponentName().getClassName());
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (!started) {
                    return;
                }
                try {
                    if (listener != null) {
                        listener.onActivityResumed(activity);
                    }
                    // Compares the pause time stored by onActivityPaused with the current wall
                    // clock to tell whether the app was away longer than 30 seconds.
                    long lastPausedMilliseconds = Utils.getLong(AppContext.getContext(), StringDecoder.decode(new byte[]{},""), 0L);
                    long currentMilliseconds = System.currentTimeMillis();
                    long elapsedMilliseconds = currentMilliseconds - lastPausedMilliseconds;

                    // set again below if the app was away long enough
                    newSession = false;

                    if ( elapsedMilliseconds > 30000L) {
                        EventLog.logJsonOrEmpty(     StringDecoder.decode(new byte[]{},""), null, true, false);
                        Utils.putLong(AppContext.getContext(), StringDecoder.decode(new byte[]{},""), System.currentTimeMillis());
                        try {
                            NewSessionHandler.handle(AppContext.getContext(),StringDecoder.decode(new byte[]{},""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // start a new session
                        newSession = true;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                String name = activity.getComponentName().getClassName();
                log(StringDecoder.decode(new byte[]{},"")+name);
                // Recorded before any restart so the exit report of this activity has a start time
                // in either session.
                activityResumeTimes.put(name, getCurrentTime());
                // A session ended by the last stop or the screen receiver is reopened here,
                // keeping the old id unless newSession was set above.
                if (!sessionRunning)
                {
                    // create a new session
                    restartSession();
                }
                // if session is expired, start new one
                checkSessionTimeout();
                // Repairs a negative count caused by stops of activities that were started before
                // tracking began.
                if (startedActivityCount < 0)
                {
                    startedActivityCount = 0;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (!started) {
                    return;
                }
                try {
                    if (listener != null) {
                        listener.onActivityPaused(activity);
                    }
                    long currentTime = System.currentTimeMillis();
                    // Stored so the next resume can measure how long the app was away.
                    Utils.putLong(AppContext.getContext(), StringDecoder.decode(new byte[]{},""), currentTime);

                } catch (Exception e) {
                }

                String name = activity.getComponentName().getClassName();
                log(StringDecoder.decode(new byte[]{},"")+name);
                // Sends the activity's duration and a periodic report, which also re-arms the
                // report timer.
                onActivityExit(name);
                if (listener != null) {
                    listener.onTrackingPaused();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (!started) {
                    return;
                }
                log(StringDecoder.decode(new byte[]{},"")+activity.getComponentName().getClassName());

                // Reaching zero means no activity is visible, so the session is closed.
                startedActivityCount--;

                // no more active activities. stop session
                if (startedActivityCount == 0)
                {
                    endSession(StringDecoder.decode(new byte[]{},""));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                log(StringDecoder.decode(new byte[]{},"")+activity.getComponentName().getClassName());

            }
        });
    }

    private void onInit(Application app)
    {

    }


    /**
     * Reports the duration from sessionStartTime to now and marks the session stopped; the stopped
     * state is set even with no listener, and a second call does nothing.
     */
    private void endSession(String reason)
    {
        if (!sessionRunning) return;

        if (!started) return;

        // report session ended
        long currentTime = getCurrentTime();
        if (listener != null)
        {
            long sessionDuration = currentTime - sessionStartTime;
            log(StringDecoder.decode(new byte[]{},"")+reason+StringDecoder.decode(new byte[]{},"")+sessionDuration);
            listener.onSessionReport(sessionId, sessionBaseTime, sessionDuration);
        }
        sessionRunning = false;
    }

    private boolean isDebuggable(Context context)
    {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Removing any pending run before posting keeps this path from stacking timers; handler errors
     * are swallowed.
     */
    private void scheduleReport()
    {
        try {
            AppContext.getMainHandler().removeCallbacks(reportRunnable);
        } catch (Exception e) {
        }
        try {
            AppContext.getMainHandler().postDelayed(reportRunnable, sessionTimeoutSeconds*1000);
        } catch (Exception e) {
        }
    }

    private Activity getCurrentActivity()
    {
        if (activityStack!=null && activityStack.size()>0)
        {
            return activityStack.get(activityStack.size()-1);
        }
        return null;
    }

    /**
     * If the name has no recorded resume time, unboxing the null start time throws and is
     * swallowed, so no activity report is sent, yet the periodic report below still runs.
     */
    private void onActivityExit(String name) {
        try {
            if (!TextUtils.isEmpty(name)) {
                // activity exit events are NOT guaranteed to match enter events.
                Long startTime = activityResumeTimes.remove(name);
                long currentTime = getCurrentTime();
                // For example, resumed at 50000 and paused at 62000 gives a duration of 12000 ms.
                long activityDuration = currentTime - startTime;
                if (listener != null) {
                    reportActivity(sessionId, sessionBaseTime, name, startTime, activityDuration);
                }
            }
        } catch (Exception e) {
        }
        reportPeriodic();
    }

    private void resetTimeBase()
    {
        baseElapsedTime = SystemClock.elapsedRealtime();
        baseWallTime  = System.currentTimeMillis();
    }

    /**
     * Opens a session at the current time; with newSession set it also makes a new id and base
     * time, otherwise a restarted session keeps the old ones so reports stay grouped.
     */
    private void startSession()
    {
        sessionStartTime = getCurrentTime();
        random.setSeed(System.currentTimeMillis()+ SystemClock.elapsedRealtime());
        if (newSession)
        {
            // generate new session id
            sessionId = ""+sessionStartTime+ random.nextInt(1000);
            sessionBaseTime = sessionStartTime;
        }
        // Resetting here keeps the first periodic report and the timeout check measured from the
        // session start.
        lastReportTime = sessionStartTime;
        sessionRunning = true;
        scheduleReport();
    }

    /**
     * Adds elapsed realtime since the base to the wall clock captured then, so wall clock changes
     * after the base do not move timestamps: base wall 1000000, base elapsed 500, now elapsed 2500
     * gives 1002000.
     */
    private long getCurrentTime()
    {
        return baseWallTime + (SystemClock.elapsedRealtime()-baseElapsedTime);
    }

    private void restartSession()
    {
        log(StringDecoder.decode(new byte[]{},"")+sessionStartTime);
        if (listener != null) {
            listener.onSessionRestart();
        }
        startSession();
    }


    /**
     * Reports the span since lastReportTime, for example from 10000 to 40000 a period of 30000,
     * then moves lastReportTime forward; the timer is re-armed even if the listener throws.
     */
    private void reportPeriodic()
    {
        try
        {
            long currentTime = getCurrentTime();
            if (listener != null)
            {
                long lastReportPeriod = currentTime - lastReportTime;
                listener.onPeriodicReport(sessionId, sessionBaseTime, lastReportTime, lastReportPeriod);
                lastReportTime = currentTime;
            }
        } catch (Exception e) {
            Log.e(logTag,StringDecoder.decode(new byte[]{},""));
            e.printStackTrace();
        }
        scheduleReport();
    }

    /**
     * Requires init to have stored the listener and registered the callbacks; started is set only
     * at the end, so lifecycle events during setup are ignored.
     */
    public void start(Context context) {
        if (started) {
            Log.e(logTag, StringDecoder.decode(new byte[]{},""));
            return;
        }
        resetTimeBase();

        // The receiver is registered on the application context, so it outlives any single
        // activity.
        if (screenReceiver == null) {
            screenReceiver = new ScreenReceiver();
            // Register broadcast receivers
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(new byte[]{},""));
            intentFilter.addAction(StringDecoder.decode(new byte[]{},""));
            intentFilter.addAction(StringDecoder.decode(new byte[]{},""));
            context.getApplicationContext().registerReceiver(screenReceiver, intentFilter);
        }
        restartSession();
        // periodic statistics
        AppContext.getMainHandler().postDelayed(reportRunnable, sessionTimeoutSeconds*1000);
        started = true;
    }

    private void onStart() {
    }

    /**
     * Stops the periodic chain when no session runs, because only reportPeriodic re-arms the
     * timer; a restarted session re-arms it in startSession.
     */
    private final Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            if (!sessionRunning) return;
            if (!started) return;
            reportPeriodic();
        }
    };

    /**
     * Casts the application context to Application to register lifecycle callbacks, and replaces
     * any previous activity stack with a new empty list.
     */
    public void init(Context context, SessionListener listener) {
        if (initialized) {
            Log.e(logTag, StringDecoder.decode(new byte[]{},""));
            return;
        }
        resetTimeBase();
        Application app = (Application) context.getApplicationContext();
        debuggable = isDebuggable(context);
        if (activityStack != null)
        {
            activityStack.clear();
        }
        activityStack = new LinkedList<Activity>();
        this.listener = listener;
        registerLifecycleCallbacks(app);
        initialized = true;
    }

    private ScreenReceiver screenReceiver = null;

    /**
     * Tracks screen broadcasts; one action sends a final periodic report and stops the session, so
     * the next activity resume restarts it.
     */
    private class ScreenReceiver extends BroadcastReceiver {

        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (StringDecoder.decode(new byte[]{},"").equals(lastAction))
            {

            }
            else if (StringDecoder.decode(new byte[]{},"").equals(lastAction))
            {

                // Reporting first closes the running period before the session is marked stopped
                // and further periodic reports are suppressed.
                if (sessionRunning)
                {
                    reportPeriodic();
                }
                sessionRunning = false;
            }
            else
            {
                StringDecoder.decode(new byte[]{},"").equals(lastAction);
            }

        }
    }
}
