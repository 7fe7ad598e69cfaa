/*
 * Holds a frame's values in public final fields set once by the constructor and returns them
 * through the Frame getters. isBefore is strict, so a frame whose timestamp equals the argument is
 * not before it. getHeader is not part of Frame, so reaching it needs this class type.
 */
package data;

public class DefaultFrame implements Frame {
    public final long timestamp;
    public final Header header;
    public final Size size;
    public final Flags flags;
    public final int rank;
    public final int offset;

    public DefaultFrame(long timestamp, Header header, Size size, Flags flags, int rank, int offset) {
        this.timestamp = timestamp;
        this.header = header;
        this.size = size;
        this.flags = flags;
        this.rank = rank;
        this.offset = offset;
    }

    @Override
    public Flags getFlags() { return flags; }

    @Override
    public Size getSize() { return size; }

    @Override
    public long getTimestamp() { return timestamp; }

    @Override
    public int getOffset() { return offset; }

    @Override
    public boolean isBefore(long timestamp) { return this.timestamp < timestamp; }

    @Override
    public int getRank() { return rank; }

    public Header getHeader() {
        return header;
    }
}
