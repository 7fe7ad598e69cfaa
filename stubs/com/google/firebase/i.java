// Stand-in for the Firebase app object under its obfuscated name: its persistence key.
package com.google.firebase;

public class i {

    private final String persistenceKey;

    public i(String persistenceKey) {
        this.persistenceKey = persistenceKey;
    }

    public String r() {
        return persistenceKey;
    }
}
