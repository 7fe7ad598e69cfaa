/*
 * Each public call wraps its arguments in an event object and passes it through add to the sink.
 */
package com.miterix.fyber.common.log;

import android.app.Application;
import android.content.Context;

import net.valnelor.ClientEvent;
import net.valnelor.IntEvent;
import net.valnelor.JsonEvent;
import net.valnelor.LabelEvent;
import net.valnelor.MapEvent;
import net.valnelor.NamedStringEvent;
import net.valnelor.NullEvent;
import net.valnelor.StringPairEvent;
import net.valnelor.ValueEvent;

import java.util.Map;

import org.json.JSONObject;

/**
 * The app's event log: each call builds an event and hands it to the one {@link EventUploader}.
 */
public class EventLog {

    /**
     * Created by the first init and kept for the process. Events added before that are dropped.
     */
    private static LogSink sink;

    /**
     * Synchronized, so concurrent first calls create a single sink; the Context is replaced on
     * every call.
     */
    public static synchronized void init(Application application) {
        AppContext.setContext(application);
        if (sink == null) {
            sink = new EventUploader();
        }
    }

    public static void init(Application application, String source) {
        init(application);
    }

    /** A session starts: the pending events go out. */
    public static void startSession(Context context) {
        // The application Context must be an Application instance or this cast throws. Calling
        // this also initializes the log, so a session can start before init.
        init((Application) context.getApplicationContext());
        sink.onSessionStart();
    }

    private static void add(String name, net.valnelor.Payload event, boolean instantFlush) {
        // Events are dropped while no sink exists.
        if (sink != null) {
            sink.addEntry(name, event, instantFlush);
        }
    }

    public static void logProperty(String name, String value, boolean instantFlush) {
        add(name, new ValueEvent(name, value), instantFlush);
    }

    public static void logLabel(String name, String value, boolean instantFlush) {
        add(name, new LabelEvent(name, value), instantFlush);
    }

    /**
     * This form and logNamedString never ask for an instant flush.
     */
    public static void logPair(String name, String value) {
        add(name, new StringPairEvent(name, value), false);
    }

    public static void logNamedString(String name, String value) {
        add(name, new NamedStringEvent(name, value), false);
    }

    public static void logEvent(String name, int count, boolean instantFlush) {
        add(name, new IntEvent(name, count), instantFlush);
    }

    public static void logJsonEvent(String name, JSONObject json, boolean instantFlush) {
        add(name, new JsonEvent(name, json), instantFlush);
    }

    public static void logJsonEvent(String name, JSONObject json) {
        logJsonEvent(name, json, false);
    }

    /** A JSON event, or an event with no content when {@code json} is null; the last flag is not used. */
    public static void logJsonOrEmpty(String name, JSONObject json, boolean instantFlush, boolean unused) {
        add(name, json == null ? new NullEvent() : new JsonEvent(name, json), instantFlush);
    }

    public static void logMapEvent(String name, Map<String, Object> values, boolean instantFlush) {
        add(name, new MapEvent(name, values), instantFlush);
    }

    public static void logMapEvent(String name, Map<String, Object> values) {
        logMapEvent(name, values, false);
    }

    public static void log(String name, Map<String, Object> values) {
        logMapEvent(name, values, false);
    }

    public static void logClientEvent(String eventType, String adId, String sessionId, String appId, String vendor, double amount,
                                      String platform, String region, String osVersion, String sdkVersion) {
        add(eventType, new ClientEvent(eventType, adId, sessionId, appId, vendor, amount, platform, region, osVersion, sdkVersion), false);
    }

    /** The install's uid. */
    public static String getUid() {
        // Shows "0" when no uid has been stored, since the stored long defaults to 0.
        return String.valueOf(DeviceIdentifier.getUidLong());
    }

    /** The device id. */
    public static String getDeviceId() {
        return AppInfo.getDeviceId(AppContext.getContext());
    }
}
