/*
 * Frames packets as a type byte, a 24-bit big-endian body length and the body. It also provides
 * the hand-written UTF-8 encoder and decoder that MessageCodec uses for its text field.
 * buildPacket writes the header from the body length. parsePacket reads the header back from a
 * copy of its input and checks it and the length against the bytes present.
 */
package app.protocol;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 编解码器
 */
public class PacketUtil {

    public static final int HEADER_SIZE = 4;
    public static final int KIND_LAST = 5;
    public static final int KIND_RAW = 1;
    public static final int KIND_SHORT = 2;
    public static final int KIND_STRING = 3;
    public static final int KIND_EXTENDED = 4;


    public static Packet parsePacket(byte[] data) {
        byte[] copy = Arrays.copyOf(data, data.length);
        if (copy.length < HEADER_SIZE) {
            throw new IllegalArgumentException();
        }
        //类型
        int type = copy[0];
        //长度 (bytes 1...3)
        int length = (255 & copy[1]) << 16 | (255 & copy[2]) << 8 | (255 & copy[3]) << 0 & 255;
        // A length larger than the bytes after the header throws, while extra trailing bytes are
        // ignored. Header bytes 00 01 02 declare 258 body bytes.
        if (length > copy.length - HEADER_SIZE) {
            throw new IllegalArgumentException();
        }
        byte[] body = length > 0 ? new byte[length] : new byte[0];
        //从下标HEADER_SIZE开始复制body.length个字节到body中
        for (int i = 0; i < body.length; i++) {
            body[i] = copy[i + HEADER_SIZE];
        }

        return new Packet(type, body);
    }

    private static void noOp(byte[] data) {

    }

    /**
     * A null src gives a header-only packet with length 0. A 300-byte body gets the header bytes
     * type, 0x00, 0x01, 0x2C.
     */
    public static byte[] buildPacket(int type, byte[] src) {
        int length = src != null ? src.length : 0;
        int size = length + HEADER_SIZE;
        byte[] packet = new byte[size];
        int offset = 0;
        packet[offset++] = (byte)type;
        int lengthByte;
        lengthByte = length >> 16;
        packet[offset++] = (byte)lengthByte;
        lengthByte = length >> 8;
        packet[offset++] = (byte)lengthByte;
        packet[offset++] = (byte)length;
        if (src != null) {
            for (int i = 0; i < src.length; i++) {
                packet[offset++] = src[i];
            }
        }
        return packet;
    }

    /**
     * The lead byte sets the width: below 0x80 one byte, below 0xE0 two, below 0xF0 three, and
     * four otherwise, with each continuation byte adding its low 6 bits. 0xC3 0xA9 gives (3 << 6)
     * + 41 = 233, which is U+00E9. A sequence cut short at the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String decodeUtf8(byte[] bytes) {
        String rv;
        List<Integer> pointList = new LinkedList<>();
        int length = bytes.length;
        int index = 0;

        while (index < length) {
            int point = bytes[index] & 0xFF;
            if (point < 128) {
                ++index;
            } else if (point < 224) {
                point = ((point & 63) << 6) + (bytes[index + 1] & 0xFF & 63);
                index += 2;
            } else if (point < 240) {
                point = ((point & 15) << 12) + ((bytes[index + 1] & 0xFF & 63) << 6) + (bytes[index + 2] & 0xFF & 63);
                index += 3;
            } else {
                point = ((point & 7) << 18) + ((bytes[index + 1] & 0xFF & 63) << 12) + ((bytes[index + 2] & 0xFF & 63) << 6) + (bytes[index + 3] & 0xFF & 63);
                index += 4;
            }
            pointList.add(point);
        }

        int[] points = new int[pointList.size()];
        for (int i = 0; i < pointList.size(); i++) {
            points[i] = pointList.get(i);
        }
        // The String(int[], int, int) constructor turns code points above U+FFFF back into
        // surrogate pairs.
        rv = new String(points, 0, pointList.size());
        return rv;
    }

    /**
     * Three bytes per char is enough, since a char in the BMP needs at most three and a
     * supplementary code point takes two chars and four bytes. The result is trimmed to the bytes
     * written, so U+00E9 becomes 0xC3 0xA9.
     */
    public static byte[] encodeUtf8(String str) {
        byte[] rv = new byte[str.length() * 3];
        int index = 0;

        int i, codePoint;
        int[] units;

        for (i = 0; i < str.length(); ++i) {
            codePoint = str.codePointAt(i);
            if (codePoint <= 127) {
                units = new int[1];
                units[0] = codePoint;
            } else if (codePoint <= 2047) {
                units = new int[2];
                units[0] = codePoint >> 6 | 192;
                units[1] = codePoint & 63 | 128;
            } else if (codePoint <= 65535) {
                units = new int[3];
                units[0] = codePoint >> 12 | 224;
                units[1] = (codePoint & 4032) >> 6 | 128;
                units[2] = codePoint & 63 | 128;
            } else {
                units = new int[4];
                units[0] = codePoint >> 18 | 240;
                units[1] = (codePoint >> 12 & 63) | 128;
                units[2] = (codePoint & 4032) >> 6 | 128;
                units[3] = codePoint & 63 | 128;
                // the low surrogate is part of this code point
                ++i;
            }

            for (int j = 0; j < units.length; ++j) {
                rv[index++] = (byte) units[j];
            }
        }

        return Arrays.copyOfRange(rv, 0, index);
    }

    /**
     * Keeps the type and the body array it is given, without copying.
     */
    public static class Packet {
        int type;
        byte[] body;

        public Packet(int type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setBody(byte[] body) {
            this.body = body;
        }

        public byte[] getBody() {
            return body;
        }
    }
}
