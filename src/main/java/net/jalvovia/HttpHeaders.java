/*
 * Static helpers that read okhttp Headers and Responses for body checks, lengths, challenges,
 * cookies and vary matching. varyFields is the base of the vary group: it gathers field names from
 * matching headers into a case-insensitive set. hasVaryWildcard, retainVaryHeaders, varyHeaders
 * and varyMatches build on that set to compare a cached response's request with a new one.
 * contentLength turns one header into a long, with -1 for absent or bad input, and hasBody relies
 * on that value for status codes 100-199, 204 and 304. The class keeps no mutable state, since its
 * three constants are set once in the static initializer, so its helpers can be called in any
 * order.
 */
package net.jalvovia;

import okhttp3.Challenge;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strings.StringDecoder;
import util.HttpUtil;

public final class HttpHeaders {
    private static final String PRIMARY_HEADER;
    private static final String SECONDARY_HEADER;
    /**
     * Compiled once; parseChallenges reads its group 1 as a parameter name and group 3 as that
     * parameter's value.
     */
    private static final Pattern COOKIE_ATTRIBUTE_PATTERN;

    static {
        PRIMARY_HEADER = StringDecoder.decode(new byte[]{}, "");
        SECONDARY_HEADER = StringDecoder.decode(new byte[]{}, "");
        COOKIE_ATTRIBUTE_PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Private so the class is used only through its static helpers.
     */
    private HttpHeaders() {
    }

    /**
     * Advances past spaces and tabs only, returning the first other index or input.length() when
     * the rest is blank; for "a", space, tab, "b" starting at 1 the result is 3. A pos at or past
     * the end comes back unchanged.
     */
    public static int skipWhitespace(String input, int pos) {
        while (pos < input.length()) {
            char c = input.charAt(pos);
            if (c != ' ' && c != '\t') {
                break;
            }
            pos++;
        }
        return pos;
    }

    /**
     * The vary field set ignores case, so the decoded marker counts as present in any letter case.
     */
    public static boolean hasVaryWildcard(Headers headers) {
        return varyFields(headers).contains(StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean hasBody(Response response) {
        // A request whose method equals the decoded name counts as bodiless whatever the status
        // code.
        if (response.request().method().equals(StringDecoder.decode(new byte[]{}, ""))) {
            return false;
        }

        int code = response.code();
        // These codes count as having a body only if contentLength is not -1 or the decoded header
        // equals the decoded value ignoring case; a 204 with neither gives false, while a 200
        // always falls through to true.
        if (code >= 100 && code < 200 || code == 204 || code == 304) {
            return contentLength(response) != -1L || StringDecoder.decode(new byte[]{}, "")
                    .equalsIgnoreCase(response.header(StringDecoder.decode(new byte[]{}, "")));
        }

        return true;
    }

    public static Set<String> varyFields(Headers headers) {
        // Begins as the shared immutable empty set and is swapped for a case-insensitive TreeSet
        // on the first matching header, so callers must not add to a result that may be empty.
        Set<String> result = Collections.emptySet();
        int size = headers.size();
        for (int index = 0; index < size; index++) {
            if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(headers.name(index))) {
                String value = headers.value(index);
                if (result.isEmpty()) {
                    result = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                }

                // Each piece is trimmed, and names repeated across headers or differing only in
                // case collapse into one entry.
                String[] fields = value.split(StringDecoder.decode(new byte[]{}, ""));
                for (String field : fields) {
                    result.add(field.trim());
                }
            }
        }

        return result;
    }

    public static boolean responseHasVaryWildcard(Response response) {
        return HttpHeaders.hasVaryWildcard(response.headers());
    }

    public static Headers varyHeaders(Response response) {
        // Takes the request headers from networkResponse(), so the response must have a network
        // response for this call to work.
        return HttpHeaders.retainVaryHeaders(response.networkResponse().request().headers(), response.headers());
    }

    /**
     * Private shortcut that varyMatches uses.
     */
    private static Set<String> responseVaryFields(Response response) {
        return HttpHeaders.varyFields(response.headers());
    }

    /**
     * Parsing as a long lets large values be clamped rather than rejected: "3000000000" gives
     * 2147483647, "-5" gives 0, and null, "abc" or a number beyond long range gives defaultValue.
     */
    public static int parseClampedInt(String value, int defaultValue) {
        int result;
        try {
            long longValue = Long.parseLong(value);
            if(longValue > 2147483647) {
                result = 2147483647;
            }
            else if(longValue < 0) {
                result = 0;
            }
            else {
                result = ((int)longValue);
            }
        }
        catch(NumberFormatException e) {
            result = defaultValue;
        }

        return result;
    }

    /**
     * Returns the index of the first character found in characters, or input.length() if there is
     * none; "key=val" from 0 with "=;" returns 3.
     */
    public static int skipUntilAnyOf(String input, int pos, String characters) {
        while (pos < input.length() && characters.indexOf(input.charAt(pos)) == -1) {
            pos++;
        }
        return pos;
    }

    public static long contentLength(Headers headers) {
        // okhttp's Headers.get returns the last value under that name, or null when the name is
        // absent.
        return HttpHeaders.parseContentLength(headers.get(StringDecoder.decode(new byte[]{}, "")));
    }

    public static long contentLength(Response response) {
        return HttpHeaders.contentLength(response.headers());
    }

    /**
     * Returns -1 for a missing or unparsable value; anything Long.parseLong accepts passes through
     * unchanged, so "-3" yields -3 while " 12" with a leading space yields -1.
     */
    private static long parseContentLength(String contentLength) {
        long result = -1;
        if(contentLength == null) {
            return result;
        }

        try {
            result = Long.parseLong(contentLength);
        }
        catch(NumberFormatException e) {
        }

        return result;
    }

    public static Headers retainVaryHeaders(Headers requestHeaders, Headers responseHeaders) {
        // The set ignores case, so request header names match whatever their letter case.
        Set<String> fields = HttpHeaders.varyFields(responseHeaders);
        if (fields.isEmpty()) {
            // No vary fields means no request header needs to be kept.
            return new Headers.Builder().build();
        }

        Headers.Builder builder = new Headers.Builder();
        int size = requestHeaders.size();
        for (int index = 0; index < size; index++) {
            String name = requestHeaders.name(index);
            // Each value of a kept name is copied, in request order, so repeated headers stay
            // repeated.
            if (fields.contains(name)) {
                builder.add(name, requestHeaders.value(index));
            }
        }

        return builder.build();
    }

    public static List<Challenge> parseChallenges(Headers headers, String challengeHeader) {
        List<Challenge> result = new ArrayList<>();
        for (String header : headers.values(challengeHeader)) {
            // 32 is the space character; a value without a space has no parameters and is skipped.
            int pos = header.indexOf(32);
            if (pos == -1) {
                continue;
            }

            String scheme = header.substring(0, pos);
            Matcher matcher = HttpHeaders.COOKIE_ATTRIBUTE_PATTERN.matcher(header);
            String parameter = null;
            String charsetName = null;
            // Scan the parameters after the scheme until both wanted ones are found
            for (; matcher.find(pos); pos = matcher.end()) {
                // Compares the first 5 characters of the parameter name with a decoded name,
                // ignoring case; the else branch does the same with 7. A later repeat overwrites
                // an earlier value until both are set.
                if (header.regionMatches(true, matcher.start(1), StringDecoder.decode(new byte[]{}, ""), 0, 5)) {
                    parameter = matcher.group(3);
                }
                else if (header.regionMatches(true, matcher.start(1), StringDecoder.decode(new byte[]{}, ""), 0, 7)) {
                    charsetName = matcher.group(3);
                }

                if (parameter != null && charsetName != null) {
                    break;
                }
            }

            // A header without the first wanted parameter yields no Challenge at all.
            if (parameter != null) {
                Challenge challenge = new Challenge(scheme, parameter);
                if (charsetName != null) {
                    // Any other charset drops the whole challenge; a matching one sets
                    // HttpUtil.DEFAULT_CHARSET, and no charset leaves the Challenge as built.
                    if (!charsetName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, ""))) {
                        continue;
                    }

                    challenge = challenge.withCharset(HttpUtil.DEFAULT_CHARSET);
                }

                result.add(challenge);
            }
        }

        return result;
    }

    public static void receiveCookies(CookieJar cookieJar, HttpUrl url, Headers headers) {
        // Compared by identity, so only the shared NO_COOKIES instance skips parsing.
        if(cookieJar == CookieJar.NO_COOKIES) {
            return;
        }

        List<Cookie> cookies = Cookie.parseAll(url, headers);
        // The jar is called only when at least one cookie was parsed.
        if(cookies.isEmpty()) {
            return;
        }

        cookieJar.saveFromResponse(url, cookies);
    }

    public static boolean varyMatches(Response cachedResponse, Headers cachedRequest, Request newRequest) {
        // Each vary field must give equal value lists in both requests as judged by
        // HttpUtil.equal; a response with no vary fields always matches.
        for (String field : HttpHeaders.responseVaryFields(cachedResponse)) {
            if (!HttpUtil.equal(cachedRequest.values(field), newRequest.headers(field))) {
                return false;
            }
        }

        return true;
    }
}
