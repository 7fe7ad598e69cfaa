package encoding;

import com.google.zxing.common.BitArray;

/**
 * A binary-shift block: the B/S header, its length, then {@code length} raw bytes of the text.
 */
final class ByteBlockNode extends EncodingNode {

    private static final int BINARY_SHIFT = 31;

    private final int start;
    private final int length;

    ByteBlockNode(EncodingNode parent, int start, int length) {
        super(parent);
        this.start = start;
        this.length = length;
    }

    @Override
    void writeTo(BitArray result, byte[] text) {
        for (int i = 0; i < length; i++) {
            // Up to 62 bytes go as one or two short blocks of at most 31; longer ones take an 11-bit length.
            if (i == 0 || (i == 31 && length <= 62)) {
                result.appendBits(BINARY_SHIFT, 5);
                if (length > 62) {
                    result.appendBits(length - 31, 16);
                } else if (i == 0) {
                    result.appendBits(Math.min(length, 31), 5);
                } else {
                    result.appendBits(length - 31, 5);
                }
            }
            result.appendBits(text[start + i] & 0xFF, 8);
        }
    }
}
