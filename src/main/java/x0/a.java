package x0;

/** Reads the app's hidden strings through {@link strings.StringDecoder}. */
public final class a {

    private a() {
    }

    public static String b(byte[] data, String key) {
        return strings.StringDecoder.decode(data, key);
    }
}
