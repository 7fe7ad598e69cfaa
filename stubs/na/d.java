// Stand-in for the JetBrains NotNull annotation under its obfuscated name.
package na;

public @interface d {
}
