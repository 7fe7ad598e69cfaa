// Stand-in for Firebase's heartbeat storage: the days on which each
// user agent sent a heartbeat, and the day of the last global heartbeat, kept in SharedPreferences.
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

public class HeartBeatInfoStorage {

    private static final String AGENT = "agent:";
    private static final String LAST_GLOBAL = "last-global";
    private static final int MAX_DAYS = 30;

    private final SharedPreferences prefs;

    public HeartBeatInfoStorage(Context context, String persistenceKey) {
        prefs = context.getSharedPreferences("heartbeat-storage-" + persistenceKey, Context.MODE_PRIVATE);
    }

    private static String day(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Every stored heartbeat, grouped by user agent. */
    public synchronized List<HeartBeatResult> getAllHeartBeats() {
        List<HeartBeatResult> result = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(AGENT)) {
                @SuppressWarnings("unchecked")
                Set<String> dates = (Set<String>) entry.getValue();
                result.add(new HeartBeatResult(entry.getKey().substring(AGENT.length()), new ArrayList<>(new TreeSet<>(dates))));
            }
        }
        return result;
    }

    /** Deletes the stored heartbeats. */
    public synchronized void deleteAllHeartBeats() {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(AGENT)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** Stores a heartbeat of the given user agent on the day of {@code millis}. */
    public synchronized void storeHeartBeat(long millis, String userAgent) {
        Set<String> dates = new HashSet<>(prefs.getStringSet(AGENT + userAgent, new HashSet<>()));
        dates.add(day(millis));
        prefs.edit().putStringSet(AGENT + userAgent, dates).apply();
    }

    /** True once per UTC day: the global heartbeat is due, and is marked as sent. */
    public synchronized boolean shouldSendGlobalHeartBeat(long millis) {
        String today = day(millis);
        if (today.equals(prefs.getString(LAST_GLOBAL, null))) {
            return false;
        }
        prefs.edit().putString(LAST_GLOBAL, today).apply();
        return true;
    }

    /** Keeps only the newest days of each user agent. */
    public synchronized void postHeartBeatCleanUp() {
        SharedPreferences.Editor editor = prefs.edit();
        for (HeartBeatResult heartBeat : getAllHeartBeats()) {
            List<String> dates = heartBeat.getUsedDates();
            if (dates.size() > MAX_DAYS) {
                editor.putStringSet(AGENT + heartBeat.getUserAgent(), new HashSet<>(dates.subList(dates.size() - MAX_DAYS, dates.size())));
            }
        }
        editor.apply();
    }
}
