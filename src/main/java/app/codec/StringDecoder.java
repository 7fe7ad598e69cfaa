package app.codec;

/** Reads the app's hidden strings through {@link strings.StringDecoder}. */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return strings.StringDecoder.decode(data, key);
    }
}
