/*
 * Holds a left and a right data character and a finder pattern, any of which may be null; equality
 * and hashing treat a null field as matching only another null.
 */
package app.barcode;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

/**
 * Immutable pair of barcode symbols (left and right) with their segment data.
 */
final class SegmentPair {
    private final DataCharacter left;
    private final DataCharacter right;
    private final FinderPattern data;
    private final boolean last;

    /**
     * True when both are null; otherwise the left value's equals decides.
     */
    static private boolean equalsNullSafe(Object left, Object other) {
        if (left == null) {
            return other == null;
        } else {
            return left.equals(other);
        }
    }

    SegmentPair(DataCharacter left, DataCharacter right, FinderPattern data, boolean last) {
        this.left = left;
        this.right = right;
        this.data = data;
        this.last = last;
    }

    FinderPattern getData() {
        return data;
    }

    DataCharacter getLeft() {
        return left;
    }

    DataCharacter getRight() {
        return right;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SegmentPair)) {
            return false;
        }
        SegmentPair p = (SegmentPair) o;
        // The last flag is not compared, so pairs that differ only in that flag are equal.
        return equalsNullSafe(left, p.left) && equalsNullSafe(right, p.right) && equalsNullSafe(data, p.data);
    }

    boolean isLast() {
        return last;
    }

    /**
     * SegmentEncoder treats a null right symbol on the final pair as a stop: it writes no right
     * symbol and leaves its 12 bits out of the total.
     */
    public boolean isRightEmpty() {
        return right == null;
    }

    // null-safe hashCode value
    static private int hashNullSafe(Object o) {
        if (o == null) {
            return 0;
        } else {
            return o.hashCode();
        }
    }

    @Override
    public int hashCode() {
        // XOR of the three field hashes, with null counted as 0; last is left out to match equals.
        return hashNullSafe(left) ^ hashNullSafe(right) ^ hashNullSafe(data);
    }

    @Override
    public String toString() {
        // Prints only the finder pattern's value, or "null" when there is no pattern.
        return "[ " + left + " , " + right + " : " + (data == null ? "null" : data.getValue()) + " ]";
    }
}
