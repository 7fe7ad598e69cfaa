/*
 * Runs a typed-packet protocol over the shared SessionManager session. connect sends a type 1
 * handshake packet with device info, and onMessage routes incoming packets by type to the
 * handshake (1), heartbeat (3), response (4) and close (5) handlers. A successful handshake loads
 * timeouts, topic aliases and encryption settings, starts a heartbeat that reposts itself on the
 * main-thread Handler, and sends a type 2 packet. sendRequest numbers each request and keeps its
 * topic and callback by id until the matching type 4 packet arrives, while pushed messages go to
 * callbacks registered with subscribe. Outgoing topics are aliased and encrypted per topic, and
 * incoming ones are resolved and decrypted the same way.
 */
package messaging;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.callbacks.CloseListener;
import app.callbacks.DataListener;
import app.callbacks.DeviceInfo;
import app.callbacks.ErrorHandler;
import app.callbacks.MessageHandler;
import app.callbacks.TopicCallback;
import app.crypto.Encryptor;
import app.protocol.MessageCodec;
import app.protocol.MessageCodec.Message;
import app.protocol.PacketUtil;
import app.session.SessionManager;
import app.util.StringDecoder;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageClient {
    /**
     * Maps each topic name to its short alias. It stays null until a handshake response supplies
     * the map.
     */
    private JSONObject aliasMap;
    /**
     * Maps each alias back to its topic name. applySettings rebuilds it from aliasMap, and
     * decodePayload reads it.
     */
    private JSONObject reverseAliasMap;
    /**
     * Names the topics whose incoming payloads are decrypted. It is also handed to the encryptor's
     * loadKeys.
     */
    private JSONObject secretKeys;
    /**
     * Set by close and never reset. Once set, handleHandshake no longer notifies the
     * ResponseListener.
     */
    private boolean closed = false;
    /**
     * Becomes true after a successful handshake. Only markDisconnected sets it back to false.
     */
    private boolean connected;
    private Encryptor encryptor;
    private ErrorHandler errorHandler;
    /**
     * Names the topics whose outgoing bodies encodeRequest encrypts. It is also handed to
     * loadKeys.
     */
    private JSONObject extraParams;
    private ResponseListener listener;
    private CloseListener closeListener;
    private MessageHandler messageHandler;
    private DataListener dataListener;
    private JSONObject settings;
    public static final String prefixOne = StringDecoder.decode(new byte[]{}, "");
    public static final String prefixTwo = StringDecoder.decode(new byte[]{}, "");
    /**
     * Holds the key under which the handshake response carries its status code. It is set once by
     * the static initializer.
     */
    public static String codeKey = "";
    /**
     * Callbacks for pushed messages, looked up by exact message text in dispatchTopic.
     */
    private Map<String, TopicCallback> topicCallbacks = new HashMap<>();
    /**
     * Callbacks for replies, keyed by request id. handleResponse removes each entry after the
     * first reply with that id.
     */
    private Map<Integer, TopicCallback> pendingCallbacks = new HashMap<>();
    private int protocolVersion;
    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * The heartbeat period in milliseconds. A value of 0 turns heartbeats off.
     */
    private long timeoutMs = 0;
    /**
     * Drives nextDeadlineMs. It stays 0 until a handshake succeeds, so onMessage does not move the
     * deadline before then.
     */
    private long retryDelayMs = 0;
    /**
     * Set to the current time plus retryDelayMs on each heartbeat packet, and on every incoming
     * packet while retryDelayMs is positive.
     */
    private long nextDeadlineMs = 0;
    /**
     * Keeps the topic of each request by id, so parseMessage can put the topic name back on the
     * reply.
     */
    private Map<Integer, String> pendingTopics = new HashMap();

    static {
        codeKey = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * If the timeouts object is absent, both values become 15000 ms. If it is present but its
     * interval is null, both become 0 and heartbeats stop. An interval of 10 gives timeoutMs 10000
     * and retryDelayMs 20000.
     */
    private void applyTimeouts(JSONObject response) throws JSONException {
        if (!response.isNull(StringDecoder.decode(new byte[]{}, ""))) {
            JSONObject timeouts = response.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            if (!timeouts.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                long interval = timeouts.getLong(StringDecoder.decode(new byte[]{}, ""));
                this.timeoutMs = interval * 1000;
                this.retryDelayMs = 2 * interval * 1000;
            } else {
                this.timeoutMs = 0L;
                this.retryDelayMs = 0L;
            }
        } else {
            this.timeoutMs = 15 * 1000;
            this.retryDelayMs = 15 * 1000;
        }
        // The heartbeat must start after timeoutMs is set, because scheduleHeartbeat returns at
        // once while it is 0.
        applySettings(response);
        scheduleHeartbeat();
    }

    /**
     * Encrypts only topics listed in extraParams, and falls back to plain UTF-8 otherwise.
     * Encryption runs before aliasing, so the encryptor sees the real topic name.
     */
    private byte[] encodeRequest(int requestId, String topic, String body) throws Exception {
        byte[] encryptedUtf8;
        int aliased = 0;
        // Requests without a positive id are sent as one-way messages
        int requestType = requestId > 0 ? 0 : 1;
        JSONObject params = this.extraParams;
        if (params != null && params.has(topic)) {
            encryptedUtf8 = this.encryptor.encrypt(topic, body);
        } else {
            encryptedUtf8 = PacketUtil.encodeUtf8(body);
        }
        JSONObject aliases = this.aliasMap;
        if (aliases != null && aliases.has(topic)) {
            topic = this.aliasMap.get(topic).toString();
            // The aliased flag 1 records in the frame that the topic field holds an alias instead
            // of the name.
            aliased = 1;
        }
        return MessageCodec.encodeMessage(requestId, aliased, requestType, topic, encryptedUtf8);
    }

    private void dispatchTopic(Message message) {
        String text = message.getText();
        // Message text is resolved back from its alias in decodePayload before this lookup. A push
        // with no matching callback is logged and dropped, and an empty text logs an error.
        if (!TextUtils.isEmpty(text)) {
            TopicCallback topicCallback = this.topicCallbacks.get(text);
            if (topicCallback != null) {
                topicCallback.onTopic(message);
                return;
            } else {
                log(StringDecoder.decode(new byte[]{}, ""));
                return;
            }
        }
        Log.e(this.logTag, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Ignored while heartbeats are off. Otherwise it pushes the deadline forward and passes the
     * body, decoded as UTF-8, to the DataListener. Decode errors are printed and swallowed. No
     * reply is sent here, because reconnectTask paces the outgoing heartbeats.
     */
    private void handleHeartbeat(PacketUtil.Packet packet) throws InterruptedException {
        if (this.timeoutMs == 0) {
            return;
        }
        this.nextDeadlineMs = new Date().getTime() + this.retryDelayMs;
        try {
            String payload = PacketUtil.decodeUtf8(packet.getBody());
            DataListener dataListener = this.dataListener;
            if (dataListener != null) {
                dataListener.onData(payload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A response without the config object changes nothing and only prints a notice.
     */
    private void applySettings(JSONObject response) throws JSONException {
        if (response != null && !response.isNull(StringDecoder.decode(new byte[]{}, ""))) {
            JSONObject config = response.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            if (!config.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                this.aliasMap = config.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                log(StringDecoder.decode(new byte[]{}, "") + this.aliasMap.toString());
                // Maps each alias back to its original topic name
                this.reverseAliasMap = new JSONObject();
                // Inverts the map, so for example {"t":"1"} becomes {"1":"t"}. If two topics share
                // one alias, JSONObject.put keeps only the last one iterated.
                Iterator<String> keys = this.aliasMap.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    this.reverseAliasMap.put(this.aliasMap.get(key).toString(), key);
                }
            }
            if (!config.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                log(StringDecoder.decode(new byte[]{}, ""));
                JSONObject settingsObject = config.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                this.settings = settingsObject;
                this.protocolVersion = settingsObject.has(StringDecoder.decode(new byte[]{}, "")) ? this.settings.getInt(StringDecoder.decode(new byte[]{}, "")) : 0;
                this.secretKeys = this.settings.has(StringDecoder.decode(new byte[]{}, "")) ? this.settings.getJSONObject(StringDecoder.decode(new byte[]{}, "")) : null;
                this.extraParams = this.settings.has(StringDecoder.decode(new byte[]{}, "")) ? this.settings.getJSONObject(StringDecoder.decode(new byte[]{}, "")) : null;
                log(StringDecoder.decode(new byte[]{}, "") + this.protocolVersion);
                log(StringDecoder.decode(new byte[]{}, "") + this.secretKeys);
                log(StringDecoder.decode(new byte[]{}, "") + this.extraParams);
                // The encryptor is created only in connect. A handshake handled before connect
                // loads no keys.
                Encryptor encryptor = this.encryptor;
                if (encryptor != null) {
                    encryptor.loadKeys(this.extraParams, this.secretKeys);
                }
            }
            return;
        }
        System.out.println(StringDecoder.decode(new byte[]{}, ""));
    }

    private boolean sendRaw(byte[] packet) {
        // Every outgoing packet goes through the one SessionManager singleton. The boolean result
        // is passed back unchanged.
        return SessionManager.getInstance().send(packet);
    }

    private void handleResponse(PacketUtil.Packet packet) throws Exception {
        Message message = parseMessage(packet.getBody());
        log(StringDecoder.decode(new byte[]{}, "") + message.toDetailString());
        int id = message.getId();
        int type = message.getType();
        // Each id fires at most once, because both pending maps drop it after this lookup. A type
        // 3 message with no pending callback is expected, so only other types log a miss.
        TopicCallback topicCallback = this.pendingCallbacks.get(Integer.valueOf(id));
        if (topicCallback != null) {
            topicCallback.onTopic(message);
        } else if (type != 3) {
            log(StringDecoder.decode(new byte[]{}, ""));
        }
        this.pendingCallbacks.remove(Integer.valueOf(id));
        this.pendingTopics.remove(Integer.valueOf(id));
        // A type 3 message still goes to the topic callbacks even if a pending callback already
        // ran for the same id.
        if (type == 3) {
            dispatchTopic(message);
        }
    }

    // Sends a heartbeat packet and schedules the next one
    private void scheduleHeartbeat() {
        // Also runs from reconnectTask, so setting timeoutMs to 0 ends the loop on its next run.
        if (this.timeoutMs == 0) {
            return;
        }
        try {
            sendRaw(PacketUtil.buildPacket(3, null));
            // Removing before posting keeps at most one pending task, so a second handshake does
            // not start a second loop. If building or sending throws, no task is posted and the
            // loop stops. A false return from sendRaw does not stop it.
            this.mainHandler.removeCallbacks(this.reconnectTask);
            this.mainHandler.postDelayed(this.reconnectTask, this.timeoutMs);
        } catch (Exception ignored) {
        }
    }

    /**
     * Prints a notice and notifies the CloseListener. It leaves connected and the heartbeat loop
     * as they are.
     */
    private void handleClose(PacketUtil.Packet packet) {
        System.out.println(StringDecoder.decode(new byte[]{}, ""));
        CloseListener closeListener = this.closeListener;
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private Message parseMessage(byte[] data) throws Exception {
        Message message = MessageCodec.parseFrame(data);
        // For example, sendRequest("a", ...) with id 7 stores {7:"a"}, and the reply frame with id
        // 7 then gets the text "a". Ids of 0 or less keep the text taken from the frame.
        if (message.getId() > 0) {
            int id = message.getId();
            Map<Integer, String> topics = this.pendingTopics;
            if (topics != null && topics.containsKey(Integer.valueOf(id))) {
                message.setText(this.pendingTopics.get(Integer.valueOf(id)));
                if (message.getText() == null) {
                    throw new Exception(StringDecoder.decode(new byte[]{}, ""));
                }
            }
        }
        // Runs after the text is restored, so decodePayload decides alias and decryption from the
        // topic name.
        message.setExtras(decodePayload(message));
        return message;
    }

    private JSONObject decodePayload(Message message) throws Exception {
        String text = message.getText();
        // A positive flags value means the text is an alias. This needs reverseAliasMap from a
        // prior handshake. An unknown alias yields an empty JSONObject and leaves the text
        // unchanged.
        if (message.getFlags() > 0) {
            if (this.reverseAliasMap.isNull(text)) {
                return new JSONObject();
            }
            String topic = null;
            if (this.reverseAliasMap.has(text)) {
                topic = this.reverseAliasMap.getString(text);
            }
            message.setText(topic);
            text = topic;
        }
        JSONObject keys = this.secretKeys;
        // The payload is decrypted only when the resolved topic is in secretKeys, and otherwise
        // parsed as plain UTF-8. A payload that is not JSON throws JSONException to the caller.
        if (keys != null && keys.has(text)) {
            return new JSONObject(this.encryptor.decrypt(text, message.getPayload()));
        }
        return new JSONObject(PacketUtil.decodeUtf8(message.getPayload()));
    }

    private void handleHandshake(PacketUtil.Packet packet) throws JSONException, InterruptedException {
        String body = PacketUtil.decodeUtf8(packet.getBody());
        JSONObject response = new JSONObject(body);
        log(StringDecoder.decode(new byte[]{}, "") + body);
        String key = codeKey;
        // With no status key, the client stays unconnected. Codes 500 and 501 also return
        // silently, and any other code counts as success.
        if (response.isNull(key)) {
            System.out.println(StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        int code = response.getInt(key);
        if (501 == code) {
            return;
        }
        if (500 == code) {
            return;
        }
        // Settings and the first heartbeat go out before the type 2 packet, and connected is set
        // only after both.
        applyTimeouts(response);
        sendRaw(PacketUtil.buildPacket(2, null));
        this.connected = true;
        ResponseListener responseListener = this.listener;
        if (responseListener != null && !this.closed) {
            responseListener.onResponse(this, response);
        }
    }

    /**
     * The topic is swapped for its alias only if aliasMap is already loaded. A subscription made
     * before the handshake is keyed by the plain name. Subscribing the same key again replaces the
     * earlier callback.
     */
    public void subscribe(String topic, TopicCallback topicCallback) {
        try {
            JSONObject aliases = this.aliasMap;
            if (aliases != null && aliases.has(topic)) {
                topic = this.aliasMap.get(topic).toString();
            }
            this.topicCallbacks.put(topic, topicCallback);
        } catch (Exception ignored) {
        }
    }

    public void onMessage(ByteBuffer byteBuffer) {
        // array() parses the whole backing array whatever the buffer's position and limit, so the
        // buffer must be heap-backed. Types 2 and unknown types are ignored, and handler
        // exceptions are printed, not rethrown.
        PacketUtil.Packet parsePacket = PacketUtil.parsePacket(byteBuffer.array());
        int type = parsePacket.getType();
        if (type != 1) {
            if (type != 3) {
                if (type != 4) {
                    if (type == 5) {
                        handleClose(parsePacket);
                    }
                } else {
                    try {
                        handleResponse(parsePacket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    handleHeartbeat(parsePacket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                handleHandshake(parsePacket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after every packet, ignored types included.
        if (this.retryDelayMs > 0) {
            this.nextDeadlineMs = new Date().getTime() + this.retryDelayMs;
        }
    }

    /**
     * The first id is 1, so normal ids are positive and encodeRequest marks them as type 0. Past
     * Integer.MAX_VALUE the counter wraps negative, and those requests go out as type 1.
     */
    private int requestCounter = 0;
    private boolean debugEnabled = false;
    /**
     * Bound to the main looper, so heartbeat sends run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * scheduleHeartbeat posts this task again each time, so it repeats every timeoutMs until close
     * removes it or timeoutMs becomes 0.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            MessageClient.this.scheduleHeartbeat();
        }
    };

    public void setListener(ResponseListener responseListener) {
        this.listener = responseListener;
    }

    public void setDebug(boolean enabled) {
        this.debugEnabled = enabled;
    }

    public boolean sendRequest(String topic, String body, TopicCallback topicCallback) {
        log(StringDecoder.decode(new byte[]{}, "") + topic + StringDecoder.decode(new byte[]{}, "") + body);
        boolean sent = false;
        try {
            // The counter advances before sending. If sending throws, the id is used up, nothing
            // is registered, and the method returns false. Topic and callback are registered even
            // when sendRaw returns false.
            int requestId = this.requestCounter + 1;
            this.requestCounter = requestId;
            sent = sendEncoded(requestId, topic, body);
            this.pendingTopics.put(Integer.valueOf(this.requestCounter), topic);
            this.pendingCallbacks.put(Integer.valueOf(this.requestCounter), topicCallback);
            return sent;
        } catch (Exception ignored) {
            return sent;
        }
    }

    public ErrorHandler getErrorHandler() {
        return this.errorHandler;
    }

    /**
     * Passes the string to the registered MessageHandler, if any. Nothing goes to the session.
     */
    public void sendMessage(String message) {
        MessageHandler messageHandler = this.messageHandler;
        if (messageHandler != null) {
            messageHandler.onMessage(message);
        }
    }

    /**
     * Sends a type 4 packet and records no pending state. A direct call with an id of 0 or less
     * sends a one-way message.
     */
    public boolean sendEncoded(int requestId, String topic, String body) throws Exception {
        return sendRaw(PacketUtil.buildPacket(4, encodeRequest(requestId, topic, body)));
    }

    /**
     * The encryptor is created once and kept for later calls. The handshake body is the DeviceInfo
     * JSON as UTF-8, and its reply arrives through onMessage as type 1.
     */
    public void connect() {
        if (this.encryptor == null) {
            this.encryptor = new Encryptor();
        }
        try {
            sendRaw(PacketUtil.buildPacket(1, PacketUtil.encodeUtf8(DeviceInfo.getInfo().toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MessageHandler getMessageHandler() {
        return this.messageHandler;
    }

    public CloseListener getCloseListener() {
        return this.closeListener;
    }

    public ResponseListener getListener() {
        return this.listener;
    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Stops the heartbeat and drops every listener, so later events notify no one. It does not
     * change connected.
     */
    public void close() {
        this.closed = true;
        this.mainHandler.removeCallbacks(this.reconnectTask);
        this.listener = null;
        this.messageHandler = null;
        this.errorHandler = null;
        this.closeListener = null;
        this.dataListener = null;
        this.pendingCallbacks.clear();
        this.topicCallbacks.clear();
    }

    public void markDisconnected() {
        // The only place where connected goes back to false.
        this.connected = false;
    }

    /**
     * Does nothing when no ErrorHandler is set, including after close.
     */
    public void notifyError(int code, String message) {
        ErrorHandler errorHandler = this.errorHandler;
        if (errorHandler != null) {
            errorHandler.onError(code, message);
        }
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    // Messages are discarded; nothing is printed even in debug mode
    public void log(String message) {
    }
}
