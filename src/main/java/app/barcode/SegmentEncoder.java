package app.barcode;

import java.util.List;

/**
 * Encodes a list of barcode segments into a binary bit array.
 * Every symbol takes 12 bits, written from the most significant bit down.
 */
final class SegmentEncoder {

    private SegmentEncoder() {
        // defeat instantiation
    }

    /**
     * Encodes the right symbol of the first pair, then the left and (if present) right
     * symbols of every following pair, one after another.
     */
    static com.google.zxing.common.BitArray encodeSegments(List<SegmentPair> pairs) {
        int segmentCount = 2 * pairs.size() - 1;
        boolean lastIsStopCode = pairs.get(pairs.size() - 1).getRight() == null;
        if (lastIsStopCode) {
            segmentCount--;
        }
        com.google.zxing.common.BitArray bits = new com.google.zxing.common.BitArray(12 * segmentCount);
        int count = 0;
        int start = pairs.get(0).getRight().getValue();
        for (int mask = 0x800; mask != 0; mask >>=1) {
            if ((mask & start) != 0) {
                bits.set(count);
            }
            count++;
        }
        for (int i = 1; i < pairs.size(); i++) {
            SegmentPair pair = pairs.get(i);
            int left = pair.getLeft().getValue();
            for (int mask = 0x800; mask != 0; mask >>=1) {
                if ((mask & left) != 0) {
                    bits.set(count);
                }
                count++;
            }

            if (pair.getRight() != null) {
                int right = pair.getRight().getValue();
                for (int mask = 0x800; mask != 0; mask >>=1) {
                    if ((mask & right) != 0) {
                        bits.set(count);
                    }
                    count++;
                }
            }
        }
        return bits;
    }
}
