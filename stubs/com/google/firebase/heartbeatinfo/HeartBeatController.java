// Stand-in for Firebase's heartbeat controller interface.
package com.google.firebase.heartbeatinfo;

import com.google.android.gms.tasks.Task;

public interface HeartBeatController {
    /** The stored heartbeats as a header value. */
    Task<String> getHeartBeatsHeader();
}
