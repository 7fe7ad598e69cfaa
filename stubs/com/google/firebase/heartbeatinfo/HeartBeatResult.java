// Stand-in for Firebase's stored heartbeat result: a user agent and its dates.
package com.google.firebase.heartbeatinfo;

import java.util.List;

public final class HeartBeatResult {

    private final String userAgent;
    private final List<String> dates;

    HeartBeatResult(String userAgent, List<String> dates) {
        this.userAgent = userAgent;
        this.dates = dates;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public List<String> getUsedDates() {
        return dates;
    }
}
