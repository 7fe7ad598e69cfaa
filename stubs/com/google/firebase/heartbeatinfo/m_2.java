// Stand-in for Firebase's stored heartbeat result under its obfuscated name: a user agent and its dates.
package com.google.firebase.heartbeatinfo;

import java.util.List;

public final class m_2 {

    private final String userAgent;
    private final List<String> dates;

    m_2(String userAgent, List<String> dates) {
        this.userAgent = userAgent;
        this.dates = dates;
    }

    public String c() {
        return userAgent;
    }

    public List<String> b() {
        return dates;
    }
}
