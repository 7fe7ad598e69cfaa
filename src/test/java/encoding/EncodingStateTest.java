/*
 * Builds an Aztec encoding path by hand (one upper-case letter, a latch to lower, a one-character
 * shift back to upper and a one-byte binary block) and checks that EncodingState renders it as
 * exactly the expected code words and that its running bit count matches.
 */
package encoding;

import static org.junit.Assert.assertEquals;

import com.google.zxing.common.BitArray;
import org.junit.Test;

public class EncodingStateTest {

    @Test
    public void latchShiftAndByteBlockBecomeAztecBits() {
        byte[] text = {'A', 'b', 'B', (byte) 0xC8};
        EncodingState state = EncodingState.INITIAL
                .switchMode(0, 2)   // 'A' in upper
                .switchMode(1, 3)   // latch to lower, 'b'
                .shiftMode(0, 3)    // shift to upper, 'B'
                .appendByte(3);     // one raw byte

        BitArray bits = state.toBitArray(text);

        // Five-bit words: 2 is 'A' in upper, 28 latches to lower, 3 is 'b', 28 in lower shifts to
        // upper, 3 is 'B', 31 opens a binary shift and 1 is its length; the byte follows in 8
        // bits, so 7 × 5 + 8 = 43 bits.
        BitArray expected = new BitArray();
        expected.appendBits(2, 5);
        expected.appendBits(28, 5);
        expected.appendBits(3, 5);
        expected.appendBits(28, 5);
        expected.appendBits(3, 5);
        expected.appendBits(31, 5);
        expected.appendBits(1, 5);
        expected.appendBits(0xC8, 8);
        assertEquals(expected.toString(), bits.toString());
        assertEquals(state.getBits(), bits.getSize());
    }
}
