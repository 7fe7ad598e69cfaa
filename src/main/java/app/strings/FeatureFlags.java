package app.strings;

/**
 * The build's feature switches.
 */
public class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }

    /** The prefix of the analytics event names: none. */
    public static String getEventPrefix() {
        return "";
    }
}
