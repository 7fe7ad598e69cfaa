// Stand-in for a Firebase component dependency.
package com.google.firebase.components;

public final class Dependency {

    final Class<?> type;
    final String kind;

    private Dependency(Class<?> type, String kind) {
        this.type = type;
        this.kind = kind;
    }

    /** A required instance. */
    public static Dependency required(Class<?> type) {
        return new Dependency(type, "required");
    }

    /** The set of all instances. */
    public static Dependency setOf(Class<?> type) {
        return new Dependency(type, "set");
    }

    /** A provider of an instance. */
    public static Dependency requiredProvider(Class<?> type) {
        return new Dependency(type, "provider");
    }
}
