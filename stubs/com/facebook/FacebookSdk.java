// Stand-in for the Facebook SDK's settings: debug switch and logging behaviours.
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {

    static boolean debugEnabled;
    static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {
    }

    /** Sets the debug switch. */
    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /** Adds a logging behaviour. */
    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }
}
