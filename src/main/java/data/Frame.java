/*
 * Read-only accessors for a frame, implemented by DefaultFrame.
 */
package data;

public interface Frame {

    Flags getFlags();
    Size getSize();
    long getTimestamp();
    int getOffset();
    boolean isBefore(long timestamp);
    int getRank();
}
