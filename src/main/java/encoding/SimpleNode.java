package encoding;

import com.google.zxing.common.BitArray;

/**
 * A code word (or latch sequence) of {@code bitCount} bits.
 */
final class SimpleNode extends EncodingNode {

    private final int value;
    private final int bitCount;

    SimpleNode(EncodingNode parent, int value, int bitCount) {
        super(parent);
        this.value = value;
        this.bitCount = bitCount;
    }

    @Override
    void writeTo(BitArray result, byte[] text) {
        result.appendBits(value, bitCount);
    }
}
