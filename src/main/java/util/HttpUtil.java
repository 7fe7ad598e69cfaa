/*
 * Holds UTF-8 as the default charset and a null-tolerant equality check that returns true when
 * both are null or a.equals(b).
 */
package util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class HttpUtil {

    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    private HttpUtil() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
