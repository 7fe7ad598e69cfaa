// Stand-in for Firebase's HeartBeatInfo.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {

    /**
     * Firebase's enum also has SDK and COMBINED.
     */
    enum HeartBeat {
        NONE,
        GLOBAL
    }

    HeartBeat getHeartBeatCode(String heartBeatTag);
}
