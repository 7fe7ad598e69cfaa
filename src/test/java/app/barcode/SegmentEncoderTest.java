/*
 * Checks that SegmentEncoder.encodeSegments appends each present symbol value as a 12-bit field,
 * in list order, by comparing its output with a bit string built by hand.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.common.BitArray;
import com.google.zxing.oned.rss.DataCharacter;
import java.util.Arrays;
import org.junit.Test;

public class SegmentEncoderTest {

    @Test
    public void symbolsArePackedTwelveBitsEachAndAMissingLastRightIsSkipped() {
        SegmentPair first = new SegmentPair(null, new DataCharacter(5, 0), null, false);
        SegmentPair last = new SegmentPair(new DataCharacter(0xABC, 0), null, null, true);

        // Each pair carries one null symbol, so the expected bits hold only the two non-null
        // values: 5, then 0xABC, 24 bits in all.
        BitArray expected = new BitArray();
        expected.appendBits(5, 12);
        expected.appendBits(0xABC, 12);
        assertEquals(expected.toString(), SegmentEncoder.encodeSegments(Arrays.asList(first, last)).toString());
    }
}
