// Stand-in for the Adjust SDK's log level.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
