package strings;

import java.nio.charset.StandardCharsets;

/**
 * Reads the app's hidden strings. No key is applied: the stored bytes are returned as text.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
