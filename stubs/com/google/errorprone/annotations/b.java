// Stand-in for an Error Prone annotation under its obfuscated name (CheckReturnValue).
package com.google.errorprone.annotations;

public @interface b {
}
