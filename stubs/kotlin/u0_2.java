// Stand-in for Kotlin's SinceKotlin annotation under its obfuscated name.
package kotlin;

public @interface u0_2 {
    String version();
}
