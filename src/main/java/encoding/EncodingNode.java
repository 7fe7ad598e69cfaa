package encoding;

/**
 * A node in a path through a list of {@link EncodingState}s, representing the output of the last
 * encoding step in the path. Linked list implementation, empty at the root.
 */
abstract class EncodingNode {
    static final EncodingNode ROOT = new SimpleNode(null, 0, 0);

    private final EncodingNode parent;

    EncodingNode(EncodingNode p) {
        parent = p;
    }

    final EncodingNode appendEdge(int value, int bitCount) {
        return new SimpleNode(this, value, bitCount);
    }

    final EncodingNode appendByteBlock(int start, int length) {
        return new ByteBlockNode(this, start, length);
    }

    final EncodingNode getParent() {
        return parent;
    }

    /**
     * Write the bit representation of this edge.
     *
     * @param result The output to write into
     * @param text The text to write
     */
    abstract void writeTo(com.google.zxing.common.BitArray result, byte[] text);
}
