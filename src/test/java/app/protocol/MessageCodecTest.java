/*
 * Round-trips two requests through MessageCodec.encodeMessage and parseFrame, checking that id,
 * type, flags, route text and payload read back unchanged. One request has flags 0 and a textual
 * route, the other flags 1 and a numeric route. It also checks that PacketUtil's UTF-8 helpers
 * agree with the JDK encoder on non-ASCII text.
 */
package app.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class MessageCodecTest {

    @Test
    public void requestsWithStringAndCompressedRoutesReadBack() throws Exception {
        byte[] body = "{\"a\":1}".getBytes(StandardCharsets.UTF_8);

        MessageCodec.Message plain = MessageCodec.parseFrame(MessageCodec.encodeMessage(300, 0, 0, "shop.buy", body));
        MessageCodec.Message coded = MessageCodec.parseFrame(MessageCodec.encodeMessage(7, 1, 0, "200", body));

        // Id 300 is above 255, so reading it back shows the id field holds more than eight bits.
        assertEquals(300, plain.getId());
        assertEquals(MessageCodec.TYPE_RAW, plain.getType());
        assertEquals(0, plain.getFlags());
        assertEquals("shop.buy", plain.getText());
        assertArrayEquals(body, plain.getPayload());
        assertEquals(7, coded.getId());
        assertEquals(1, coded.getFlags());
        assertEquals("200", coded.getText());
        assertArrayEquals(body, coded.getPayload());

        // Mixes a surrogate pair, which needs a four-byte UTF-8 sequence, with a two-byte accented
        // letter.
        String emoji = "gem \uD83D\uDC8E é";
        assertArrayEquals(emoji.getBytes(StandardCharsets.UTF_8), PacketUtil.encodeUtf8(emoji));
        assertEquals(emoji, PacketUtil.decodeUtf8(emoji.getBytes(StandardCharsets.UTF_8)));
    }
}
