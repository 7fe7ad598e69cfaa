// Stand-in for the Facebook SDK's settings under their obfuscated name: debug switch and logging behaviours.
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

public final class m_2 {

    static boolean debugEnabled;
    static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private m_2() {
    }

    /** Sets the debug switch. */
    public static void g0(boolean enabled) {
        debugEnabled = enabled;
    }

    /** Adds a logging behaviour. */
    public static void f(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }
}
