/*
 * Holds a copied list of segment pairs with a version number and an ended flag; equality and
 * hashing use only the list and the flag.
 */
package app.barcode;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for a sequence of barcode segment pairs with a number and a flag.
 */
final class SegmentList {

    private final List<SegmentPair> segments;
    private final int version;
    private final boolean ended;

    SegmentList(List<SegmentPair> segments, int version, boolean ended) {
        // Copies the caller's list so later changes to that list do not alter this instance.
        this.segments = new ArrayList<>(segments);
        this.version = version;
        this.ended = ended;
    }

    List<SegmentPair> getSegments() {
        return segments;
    }

    int getVersion() {
        return version;
    }

    boolean matchesSegments(List<SegmentPair> segments) {
        return this.segments.equals(segments);
    }

    boolean isEnded() {
        return ended;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SegmentList)) {
            return false;
        }
        SegmentList l = (SegmentList) obj;
        // Version is not compared, so lists that differ only in version are equal; hashCode below
        // agrees with this.
        return segments.equals(l.getSegments()) && ended == l.ended;
    }

    @Override
    public int hashCode() {
        return segments.hashCode() ^ Boolean.valueOf(ended).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + segments + " }";
    }
}
