// Stand-in for Tink's AEAD primitive under its obfuscated name: the type only, as nothing calls it.
package com.google.crypto.tink;

public interface a {
}
