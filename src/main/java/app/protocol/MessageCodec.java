/*
 * Builds and parses message frames made of one header byte, an optional varint id, an optional
 * route field and the remaining body bytes. The header keeps the type in bits 1 to 3 and a flag in
 * bit 0. An id is present only for TYPE_RAW and TYPE_PAIR, and the route field only for TYPE_RAW,
 * TYPE_TEXT and TYPE_MAP. encodeMessage first computes the exact frame size, then chains
 * writeHeader, writeVarint, writeField and writeBytes, each returning the offset just past what it
 * wrote. parseFrame reads the same layout back into a Message, using PacketUtil for UTF-8 text.
 */
package app.protocol;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.json.JSONObject;

import strings.StringDecoder;

/**
 * protocol编解码工具类
 */
public class MessageCodec {

    public static final int FLAG_EXTENDED = 1;
    public static final int FLAG_PRESENT = 1;
    public static final int MASK_ALL = 7;

    /**
     * Type codes go into the header's 3-bit type field. writeHeader accepts only the first four,
     * so TYPE_LIST frames cannot be encoded here.
     */
    public static final int TYPE_RAW = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_PAIR = 2;
    public static final int TYPE_MAP = 3;
    public static final int TYPE_LIST = 5;

    public static final int KIND_CONNECT = 1;
    public static final int KIND_ACK = 2;

    public static final String LABEL;
    public static final int MAX_UNSIGNED_SHORT = 65535;

    static {
        LABEL = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Packs the type and a one-bit extension flag into one byte, so type 2 with a nonzero extended
     * gives (2 << 1) | 1 = 5. Any other type throws. The caller gets back the next write offset.
     */
    public static int writeHeader(int type, int extended, byte[] buffer, int offset) throws Exception {
        if (type == TYPE_RAW || type == TYPE_TEXT || type == TYPE_PAIR || type == TYPE_MAP) {
            byte extension = 0;

            if (extended != 0) {
                extension = 1;
            }

            buffer[offset] = (byte)(type << 1 | extension);

            // offset just past the header
            return offset + 1;
        } else {
            throw new Exception(StringDecoder.decode(new byte[]{}, "") + type);
        }
    }

    /**
     * Writes value in 7-bit groups, least significant first, setting bit 7 on every byte but the
     * last. For 300, 300 % 128 = 44 with 2 left, giving 0xAC; then 0x02 follows, and it returns
     * offset + 2. For non-negative values the byte count matches varintSize.
     */
    public static int writeVarint(int value, byte[] buffer, int offset) {
        int cur = 0;

        do {
            cur = value % 128;
            value = (int) Math.floor(value / 128);
            if (value != 0) {
                cur += 128;
            }

            buffer[offset++] = (byte) cur;
        } while (value != 0);

        return offset;
    }

    /**
     * With flag set, value must be a 4-byte big-endian int no larger than 65535, written as two
     * bytes, high then low, so 513 gives 0x02 0x01. Otherwise a length byte precedes the bytes,
     * and a null value writes a single 0.
     */
    public static int writeField(int flag, byte[] value, byte[] buffer, int offset) throws Exception {
        int newOffset = offset;

        if (flag != 0) {
            if (value.length != 4) {
                throw new Exception(StringDecoder.decode(new byte[]{}, ""));
            }

            int number = ByteBuffer.wrap(value).getInt();

            if (number > MAX_UNSIGNED_SHORT) {
                throw new Exception(StringDecoder.decode(new byte[]{}, ""));
            }

            buffer[newOffset++] = (byte)(number >> 8);
            buffer[newOffset++] = (byte)number;
        } else if (value != null) {
            buffer[newOffset++] = (byte)value.length;
            copyBytes(buffer, newOffset, value, 0, value.length);
            newOffset += value.length;
        } else {
            buffer[newOffset++] = 0;
        }

        return newOffset;
    }

    public static int writeBytes(byte[] src, byte[] dest, int offset) {
        copyBytes(dest, offset, src, 0, src.length);
        return offset + src.length;
    }

    /**
     * Argument order is destination first, unlike System.arraycopy. An out-of-range index throws
     * ArrayIndexOutOfBoundsException partway through the copy.
     */
    public static void copyBytes(byte[] dest, int destPos, byte[] src, int srcPos, int length) {
        int count = 0;

        while (count < length) {
            dest[destPos] = src[srcPos];
            count++;
            destPos++;
            srcPos++;
        }

    }

    public static void copyInts(int[] dest, int destPos, int[] src, int srcPos, int length) {
        for (int i = 0; i < length; i++) {
            dest[destPos] = src[srcPos];
            destPos++;
            srcPos++;
        }
    }

    public static byte[] encodeMessage(int id, int flags, int extension,
                                       String ext, byte[] src) throws Exception {
        int size = 1;

        if (hasLength(extension)) {
            size += varintSize(id);
        }

        byte[] textBytes = null;

        if (hasPayloadText(extension)) {
            // A set flag means the route is a number carried in two bytes. ext must parse as an
            // int, or the parse error is wrapped and rethrown.
            if (flags != 0) {
                try {
                    textBytes = ByteBuffer.allocate(4).putInt(Integer.parseInt(ext)).array();
                    size += 2;
                } catch (Exception e) {
                    throw new Exception(StringDecoder.decode(new byte[]{}, ""), e);
                }
            } else {
                // Text routes need one length byte, so their UTF-8 form is limited to 255 bytes.
                // For TYPE_TEXT with flag 0, route "ab" and a 3-byte body, size is 1 + 1 + 2 + 3 =
                // 7.
                ++size;

                if (ext != null) {
                    textBytes = PacketUtil.encodeUtf8(ext);
                    if (textBytes.length > 255) {
                        throw new Exception(StringDecoder.decode(new byte[]{}, ""));
                    }

                    size += textBytes.length;
                }
            }
        }

        if (src != null) {
            size += src.length;
        }

        byte[] frame = new byte[size];
        // extension is passed as the type and flags as the header flag, so the same flags value
        // chooses both the header bit and the route form.
        int offset = writeHeader(extension, flags, frame, 0);

        if (hasLength(extension)) {
            offset = writeVarint(id, frame, offset);
        }

        if (hasPayloadText(extension)) {
            offset = writeField(flags, textBytes, frame, offset);
        }

        if (src != null) {
            writeBytes(src, frame, offset);
        }

        return frame;
    }

    /**
     * True for the types whose frame carries a varint id after the header.
     */
    public static boolean hasLength(int type) {
        return type == TYPE_RAW || type == TYPE_PAIR;
    }

    public static boolean hasPayloadText(int type) {
        return type == TYPE_RAW || type == TYPE_TEXT || type == TYPE_MAP;
    }

    /**
     * Counts 7-bit groups, giving the byte length writeVarint will use. 300 shifts to 2, then to
     * 0, so the count is 2; zero still counts as 1.
     */
    public static int varintSize(int value) {
        int count = 0;
        int rest;

        do {
            ++count;
            rest = value >> 7;
            value = rest;
        } while (rest > 0);

        return count;
    }

    /**
     * Reads from a copy of frame, where header bit 0 is the flag and bits 1 to 3 are the type.
     */
    public static Message parseFrame(byte[] frame) {
        byte[] data = Arrays.copyOf(frame, frame.length);
        int length = data.length;
        int header = data[0] & 0xff;
        int flag = header & 1;
        int offset = 1;
        int type = header >> 1 & 7;
        int id;

        if (hasLength(type)) {
            byte firstIdByte = data[1];
            offset = 1;
            id = 0;
            int group = 0;
            int current;

            // varint: 7 bits per byte, high bit set while more bytes follow
            do {
                current = data[offset] & 0xff;
                // Each group is added at weight 2^(7 × group), so bytes 0xAC 0x02 give 44 + 2 ×
                // 128 = 300.
                id = (int) (id + (current & 0x7f) * Math.pow(2.0, group * 7));
                offset++;
                group++;
            } while (current >= 128);
        } else {
            id = 0;
        }

        String text;

        if (hasPayloadText(type)) {
            text = "";
            // A numeric route is rebuilt big-endian and kept as its decimal string, so 0x02 0x01
            // yields "513".
            if (flag != 0) {
                int next = offset + 1;
                int high = (data[offset] & 0xff) << 8;
                text = "" + (data[next] & 0xff | high);
                offset = next + 1;
            } else {
                int start = offset + 1;
                int textLength = data[offset] & 0xff;

                // A declared length beyond the bytes left throws. A zero length leaves text as the
                // empty string.
                if (textLength > length - start) {
                    throw new IllegalArgumentException();
                }

                if (textLength > 0) {
                    byte[] textBytes = new byte[textLength];
                    copyBytes(textBytes, 0, data, start, textLength);
                    text = PacketUtil.decodeUtf8(textBytes);
                }
                offset = textLength + start;
            }
        } else {
            text = null;
        }

        // Everything after the route, or after the header and id, is the body, which may be empty.
        int bodyLength = length - offset;
        byte[] body = new byte[bodyLength];
        copyBytes(body, 0, data, offset, bodyLength);
        return new Message(type, flag, id, text, body);
    }

    /**
     * Holds the decoded fields. extras is never set by parseFrame and stays null until setExtras,
     * so toDetailString and toString append an empty string for it until then.
     */
    public static class Message {

        byte[] payload;
        String text;
        int type;
        int flags;
        int id;
        JSONObject extras;

        public Message(int type, int flags, int id, String text, byte[] payload) {
            this.type = type;
            this.flags = flags;
            this.id = id;
            this.text = text;
            this.payload = payload;
        }

        public JSONObject getExtras() {
            return extras;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String describe() {
            return StringDecoder.decode(new byte[]{}, "") + this.id + StringDecoder.decode(new byte[]{}, "") + this.text;
        }

        public int getId() {
            return id;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }

        public int getFlags() {
            return flags;
        }

        public String toDetailString() {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(new byte[]{}, "")).append(this.id).append(StringDecoder.decode(new byte[]{}, "")).append(this.text).append(StringDecoder.decode(new byte[]{}, ""));
            JSONObject json = extras;
            builder.append(json != null ? json.toString() : "");
            return builder.toString();
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setExtras(JSONObject json) {
            this.extras = json;
        }

        public void setPayload(byte[] payload) {
            this.payload = payload;
        }

        public byte[] getPayload() {
            return payload;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(new byte[]{}, "")).append(this.type).append(StringDecoder.decode(new byte[]{}, "")).append(this.flags).append(StringDecoder.decode(new byte[]{}, "")).append(this.id).append(StringDecoder.decode(new byte[]{}, "")).append(this.text).append(StringDecoder.decode(new byte[]{}, "")).append(Arrays.toString(this.payload)).append(StringDecoder.decode(new byte[]{}, ""));
            JSONObject json = extras;
            builder.append(json != null ? json.toString() : "");
            builder.append(StringDecoder.decode(new byte[]{}, ""));
            return builder.toString();
        }
    }
}
