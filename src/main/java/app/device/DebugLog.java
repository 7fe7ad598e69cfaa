/*
 * Holds a process-wide debug flag that callers set and read statically, next to the logInfo and
 * logWarning entry points.
 */
package app.device;

public class DebugLog {
    private static boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean getDebugEnabled() {
        return debugEnabled;
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logWarning(String tag, String msg) {
    }


}
