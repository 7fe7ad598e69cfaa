// Stand-in for a Firebase component dependency under its obfuscated name.
package com.google.firebase.components;

public final class x_2 {

    final Class<?> type;
    final String kind;

    private x_2(Class<?> type, String kind) {
        this.type = type;
        this.kind = kind;
    }

    /** A required instance. */
    public static x_2 j(Class<?> type) {
        return new x_2(type, "required");
    }

    /** The set of all instances. */
    public static x_2 l(Class<?> type) {
        return new x_2(type, "set");
    }

    /** A provider of an instance. */
    public static x_2 k(Class<?> type) {
        return new x_2(type, "provider");
    }
}
