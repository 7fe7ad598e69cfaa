// Stand-in for Kotlin's Metadata annotation under its obfuscated name.
package kotlin;

public @interface c0_2 {
    String[] d1();

    int k();

    int[] mv();

    int xi();
}
