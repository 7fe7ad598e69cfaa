// Stand-in for Firebase's HeartBeatInfo under the names the files use.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {

    enum HeartBeat {
        NONE,
        GLOBAL
    }

    HeartBeat b(String heartBeatTag);
}
