// Stand-in for an Error Prone annotation under its obfuscated name (Immutable).
package com.google.errorprone.annotations;

public @interface j {
}
