// Stand-in for Firebase's heartbeat consumer marker under its obfuscated name.
package com.google.firebase.heartbeatinfo;

public interface i {
}
