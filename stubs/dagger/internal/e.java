// Stand-in for Dagger's generated-code marker under its obfuscated name (DaggerGenerated).
package dagger.internal;

public @interface e {
}
