// Stand-in for the game server: on 127.0.0.1, over a WebSocket served by okhttp's MockWebServer, it
// speaks the client's packet protocol (a type byte and a 3-byte length, then the body): it answers the
// handshake with its code, echoes heartbeats, answers each request by its id with the body it was sent,
// and pushes and kicks when told to. Everything it receives is kept in order in `received`.
// A request on the "session" topic gets a session instead: a player id for the device id it was sent (a new
// one for a new device), a session token, the server's time, granted consent, and the remote settings
// that `settings` holds (JSON; none when null).
// The purchases' requests come on a topic whose name is hidden (it reads ""), so the server tells them by
// what they carry: the product config request gets the catalogue; a price request, a new order id; a
// receipt, a subscription order and a delivery confirmation, code 0.
// The client reads the handshake's code, heartbeat, dictionary and keys under hidden names, which all
// read "", so the answer can carry the code alone.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GameServer {

    private static final int HANDSHAKE = 1;
    private static final int HEARTBEAT = 3;
    private static final int DATA = 4;
    private static final int KICK = 5;
    private static final int REQUEST = 0;
    private static final int RESPONSE = 2;
    private static final int PUSH = 3;

    /** "handshake <body>", "heartbeat", or "<route> <body>" for each message received. */
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    /** The remote settings that a session carries, as JSON. */
    public volatile String settings;

    /** The products on sale: the in-app and subscription SKUs with the server's ids. */
    private static final String PRODUCTS = "{\"inAppItems\":[{\"id\":1,\"product\":{\"sku\":\"gems_100\"}},"
            + "{\"id\":2,\"product\":{\"sku\":\"gems_500\"}}],\"subsItems\":[{\"id\":3,\"product\":{\"sku\":\"vip_month\"}}]}";
    private final AtomicLong orders = new AtomicLong(1000);
    private final Map<String, String> players = new ConcurrentHashMap<>();
    private final MockWebServer server = new MockWebServer();
    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();

    private final WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.add(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            byte[] packet = bytes.toByteArray();
            byte[] body = new byte[packet.length - 4];
            System.arraycopy(packet, 4, body, 0, body.length);
            switch (packet[0]) {
                case HANDSHAKE:
                    received.add("handshake " + new String(body, StandardCharsets.UTF_8));
                    webSocket.send(packet(HANDSHAKE, "{\"\":200}".getBytes(StandardCharsets.UTF_8)));
                    break;
                case HEARTBEAT:
                    received.add("heartbeat");
                    webSocket.send(packet(HEARTBEAT, new byte[0]));
                    break;
                case DATA:
                    onData(webSocket, body);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            sockets.remove(webSocket);
            webSocket.close(code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(webSocket);
        }
    };

    private void onData(WebSocket webSocket, byte[] message) {
        int type = message[0] >> 1 & 7;
        boolean compressed = (message[0] & 1) != 0;
        int offset = 1;
        int id = 0;
        if (type == REQUEST) {
            for (int shift = 0; ; shift += 7) {
                int b = message[offset++] & 0xff;
                id |= (b & 0x7f) << shift;
                if (b < 128) {
                    break;
                }
            }
        }
        String route;
        if (compressed) {
            route = String.valueOf((message[offset] & 0xff) << 8 | message[offset + 1] & 0xff);
            offset += 2;
        } else {
            int length = message[offset++] & 0xff;
            route = new String(message, offset, length, StandardCharsets.UTF_8);
            offset += length;
        }
        String body = new String(message, offset, message.length - offset, StandardCharsets.UTF_8);
        received.add(route + " " + body);
        if (type == REQUEST) {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            answer.write(RESPONSE << 1);
            int rest = id;
            do {
                int b = rest & 0x7f;
                rest >>>= 7;
                answer.write(rest != 0 ? b | 0x80 : b);
            } while (rest != 0);
            answer.writeBytes(answer(route, body).getBytes(StandardCharsets.UTF_8));
            webSocket.send(packet(DATA, answer.toByteArray()));
        }
    }

    private String answer(String route, String body) {
        if (route.isEmpty()) {
            return purchase(JsonParser.parseString(body).getAsJsonObject());
        }
        if (!route.equals("session")) {
            return body;
        }
        String device = JsonParser.parseString(body).getAsJsonObject().get("device_id").getAsString();
        JsonObject idToken = new JsonObject();
        idToken.addProperty("value", players.computeIfAbsent(device, key -> "player-" + (players.size() + 1)));
        JsonObject consent = new JsonObject();
        consent.addProperty("granted", true);
        JsonObject data = new JsonObject();
        data.add("idToken", idToken);
        data.addProperty("token", UUID.randomUUID().toString());
        data.addProperty("timestamp", System.currentTimeMillis());
        data.add("consent", consent);
        if (settings != null) {
            data.add("config", JsonParser.parseString(settings));
        }
        JsonObject session = new JsonObject();
        session.add("data", data);
        return session.toString();
    }

    private String purchase(JsonObject request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        if (request.has("symbols")) {
            answer.add("data", JsonParser.parseString(PRODUCTS));
        } else if (request.has("timestamp")) {
            JsonObject order = new JsonObject();
            order.addProperty("orderId", orders.incrementAndGet());
            answer.add("data", order);
        }
        return answer.toString();
    }

    private static ByteString packet(int type, byte[] body) {
        byte[] packet = new byte[4 + body.length];
        packet[0] = (byte) type;
        packet[1] = (byte) (body.length >> 16);
        packet[2] = (byte) (body.length >> 8);
        packet[3] = (byte) body.length;
        System.arraycopy(body, 0, packet, 4, body.length);
        return ByteString.of(packet);
    }

    public GameServer start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(listener);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    /** The address a client connects to. */
    public String url() {
        return "ws://127.0.0.1:" + server.getPort() + "/";
    }

    /** Pushes a JSON body on a route to every connected client. */
    public void push(String route, String json) {
        byte[] name = route.getBytes(StandardCharsets.UTF_8);
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        byte[] message = new byte[2 + name.length + body.length];
        message[0] = (byte) (PUSH << 1);
        message[1] = (byte) name.length;
        System.arraycopy(name, 0, message, 2, name.length);
        System.arraycopy(body, 0, message, 2 + name.length, body.length);
        for (WebSocket socket : sockets) {
            socket.send(packet(DATA, message));
        }
    }

    /** Tells every connected client it is kicked. */
    public void kick() {
        for (WebSocket socket : sockets) {
            socket.send(packet(KICK, new byte[0]));
        }
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
