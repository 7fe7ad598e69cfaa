/*
 * Checks the date helper's compact ISO 8601 output and its strict UTC parsing, and checks that
 * HexCipher cannot be built while its static hex helpers still convert. The date is 1709600523004
 * ms since the epoch, and the assertions show which textual forms are accepted and which raise
 * ParseException.
 */
package support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import org.junit.Test;

/** The pad widths, zone forms, cipher key and transformation are hidden strings, which read "". */
public class SupportTest {

    @Test
    public void iso8601FormatsWithoutPaddingAndParsesUtc() throws Exception {
        Date date = new Date(1709600523004L); // 2024-03-05T01:02:03.004Z
        // Fields print with no zero padding, so March 5 at 01:02:03 becomes 3-5T1:2:3, and this
        // form leaves out the milliseconds.
        assertEquals("2024-3-5T1:2:3Z", Iso8601Utils.format(date));
        // The 004 milliseconds print as .4, a count of milliseconds rather than a decimal fraction
        // of a second.
        assertEquals("2024-3-5T1:2:3.4Z", Iso8601Utils.formatMillis(date, true));

        assertEquals(1709600523000L, Iso8601Utils.parse("2024-03-05T01:02:03Z", new ParsePosition(0)).getTime());
        // The two-digit fraction .12 is taken as 120 ms: 1709600523000 + 120.
        assertEquals(1709600523120L, Iso8601Utils.parse("2024-03-05T01:02:03.12Z", new ParsePosition(0)).getTime());
        // Only a Z zone parses; an offset such as +01:00, and a time without seconds on the next
        // line, both throw.
        assertThrows(ParseException.class, () -> Iso8601Utils.parse("2024-03-05T01:02:03+01:00", new ParsePosition(0)));
        assertThrows(ParseException.class, () -> Iso8601Utils.parse("2024-03-05T01:02", new ParsePosition(0)));
    }

    @Test
    public void hexCipherNeedsItsHiddenAlgorithmButHexHelpersWork() throws Exception {
        assertThrows(Exception.class, () -> new HexCipher("secret"));
        // The byte 1 prints as a single digit and 0xab as ab, giving "1ab", while hexToBytes is
        // given two digits per byte.
        assertEquals("1ab", HexCipher.bytesToHex(new byte[] {1, (byte) 0xab}));
        assertArrayEquals(new byte[] {1, (byte) 0xab}, HexCipher.hexToBytes("01ab"));
    }
}
