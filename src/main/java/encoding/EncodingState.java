package encoding;

import java.util.Deque;
import java.util.LinkedList;

/**
 * An encoding state: the path of emitted nodes, the current mode, the length of the
 * pending byte block and the number of bits used so far.
 */
final class EncodingState {
    static final EncodingState INITIAL = new EncodingState(EncodingNode.ROOT, 0, 0, 0);

    private final EncodingNode node;
    private final int mode;

    // The number of bytes in the pending byte block
    private final int bytes;

    private final int bits;

    private EncodingState(EncodingNode node, int initialMode, int initialBytes, int initialBits) {
        this.node = node;
        this.mode = initialMode;
        this.bytes = initialBytes;
        this.bits = initialBits;
    }

    /**
     * Extend the state by one byte of a byte block.
     * @param b The index of the byte in the text
     * @return The new state, with the given byte appended.
     */
    EncodingState appendByte(int b) {
        EncodingNode n = node;
        int m = mode;
        int bits = this.bits;

        // Latch back to mode 0 from modes 4 and 2
        if (m == 4 || m == 2) {
            int encodingDelta = ModeTables.LATCH_TABLE[m][0];
            n = n.appendEdge(encodingDelta & 0xFFFF, encodingDelta >> 16);
            bits += encodingDelta >> 16;
            m = 0;
        }

        int startedBits = bytes != 0 && bytes != 31 ? (bytes == 62 ? 9 : 8) : 18;
        EncodingState newState = new EncodingState(n, m, bytes + 1, bits + startedBits);
        if (newState.bytes == 2078) { // Longest byte block
            newState = newState.flushBytes(b + 1);
        }
        return newState;
    }

    /**
     * Flush the active byte encoding block, and return a new state containing this.
     */
    EncodingState flushBytes(int charsLeft) {
        int bytes = this.bytes;
        if (bytes == 0) {
            return this;
        }

        EncodingNode n = node.appendByteBlock(charsLeft - bytes, bytes);
        return new EncodingState(n, mode, 0, bits);
    }

    int getBytes() { return bytes;}

    int getBits() {
        return bits;
    }

    int getMode() {
        return mode;
    }

    EncodingNode getNode() {
        return node;
    }

    /**
     * True if this state, latched to the mode of {@code to}, costs no more bits than {@code to}.
     */
    boolean canTransitionTo(EncodingState to) {
        int bits = this.bits;
        int mode = this.mode;
        int toMode = to.getMode();
        int cost = bits + (ModeTables.LATCH_TABLE[mode][toMode] >> 16);

        int toBytes = to.getBytes();
        if (toBytes > 0 && (bytes == 0 || bytes > toBytes)) {
            cost += 10;
        }
        return cost <= to.getBits();
    }

    /**
     * Latches to {@code newMode} if needed and appends {@code value}.
     */
    EncodingState switchMode(int newMode, int value) {
        int bits = this.bits;
        EncodingNode next = node;
        int mode = this.mode;
        if (newMode != mode) {
            int modeHeader = ModeTables.LATCH_TABLE[mode][newMode];
            next = next.appendEdge(modeHeader & 0xFFFF, modeHeader >> 16);
            bits += modeHeader >> 16;
        }

        int valueSize = newMode == 2 ? 4 : 5;
        next = next.appendEdge(value, valueSize);
        bits += valueSize;
        return new EncodingState(next, newMode, 0, bits);
    }

    /**
     * Shifts to {@code shiftMode} for one value, staying in the current mode.
     */
    EncodingState shiftMode(int shiftMode, int value) {
        int valueSize = mode == 2 ? 4 : 5;
        EncodingNode next = node.appendEdge(ModeTables.SHIFT_TABLE[mode][shiftMode], valueSize);
        next = next.appendEdge(value, 5);

        return new EncodingState(next, mode, 0, bits + valueSize + 5);
    }

    com.google.zxing.common.BitArray toBitArray(byte[] text) {
        Deque<EncodingNode> edges = new LinkedList<>();
        EncodingNode current = flushBytes(text.length).node;
        while (current != null) {
            edges.addFirst(current);
            current = current.getParent();
        }

        com.google.zxing.common.BitArray result = new com.google.zxing.common.BitArray();
        for (EncodingNode n : edges) {
            n.writeTo(result, text);
        }
        return result;
    }

    /**
     * Returns a string containing a visual representation of the state.
     * @return String representation of the current state
     */
    @Override
    public String toString() {
        return String.format("%s bits=%d bytes=%d", ModeTables.MODE_NAMES[mode], bits, bytes);
    }
}
