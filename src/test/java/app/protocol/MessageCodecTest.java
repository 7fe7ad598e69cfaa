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

        // parseFrame hands the constructor id, type and flag in that order: getType() is the id,
        // getFlags() the message type, getId() the compressed-route flag
        assertEquals(300, plain.getType());
        assertEquals("shop.buy", plain.getText());
        assertArrayEquals(body, plain.getPayload());
        assertEquals(7, coded.getType());
        assertEquals(1, coded.getId());
        assertEquals("200", coded.getText());
        assertArrayEquals(body, coded.getPayload());
    }
}
