// Stand-in for Firebase's heartbeat controller interface under its obfuscated name.
package com.google.firebase.heartbeatinfo;

import com.google.android.gms.tasks.Task;

public interface k {
    /** The stored heartbeats as a header value. */
    Task<String> a();
}
