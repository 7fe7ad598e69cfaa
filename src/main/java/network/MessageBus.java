package network;

import android.text.TextUtils;
import android.util.Log;

import com.miterix.fyber.common.log.NetworkUtils;
import com.miterix.fyber.common.log.PrefKeys;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.AppContext;
import app.callbacks.TopicCallback;
import app.protocol.MessageCodec;
import app.session.SessionManager;
import app.strings.JsonCodec;
import events.EventBus;
import messaging.EventListener;
import messaging.MessageClient;
import okhttp3.Response;
import protocol.ServerMessage;
import waterfall.SocketCall;
import waterfall.WaterfallManager;
import websocket.WebSocketClient;

/**
 * The app's channel to the game server. The server addresses (a setting, comma-separated) are raced
 * by {@link WaterfallManager}; the winner gets the session's socket, over which {@link MessageClient}
 * speaks the protocol. Requests made before the socket is open wait for it. Server pushes on a topic
 * the app has sent on are posted on the {@link EventBus} as id 16; an opened session posts id 5 with its
 * state code.
 */
public class MessageBus {

    private static final String TAG = "MessageBus";
    /** Event 5 tells the session's state; this code says it has connected (the purchases then ask for their config). */
    private static final int CONNECTED = 37;

    private static MessageBus instance;

    private final MessageClient client = new MessageClient();
    private final List<Runnable> waiting = new ArrayList<>();
    private Connection connection;
    private boolean connecting;

    private MessageBus() {
        client.setCloseListener(this::drop);
        client.setErrorHandler((code, message) -> {
            Log.e(TAG, code + " " + message);
            drop();
        });
    }

    public static synchronized MessageBus getInstance() {
        if (instance == null) {
            instance = new MessageBus();
        }
        return instance;
    }

    private static ServerMessage toServerMessage(MessageCodec.Message message) {
        return new ServerMessage(message.getText(), message.getExtras() == null ? null : message.getExtras().toString());
    }

    /** Sends a request; {@code reply} gets the server's answer. False when the request could not go out. */
    public boolean send(String topic, Object body, EventListener reply) {
        String content = body instanceof String ? (String) body : JsonCodec.getInstance().toJson(body);
        client.subscribe(topic, message -> EventBus.getInstance().post(16, toServerMessage(message)));
        TopicCallback answer = message -> reply.onEvent(toServerMessage(message));
        if (connection != null && connection.open) {
            return client.sendRequest(topic, content, answer);
        }
        if (!connect()) {
            return false;
        }
        waiting.add(() -> client.sendRequest(topic, content, answer));
        return true;
    }

    private boolean connect() {
        if (connecting || connection != null) {
            return true;
        }
        String urls = NetworkUtils.getStringPref(AppContext.getContext(), PrefKeys.WSS_URL_KEY, "");
        if (TextUtils.isEmpty(urls)) {
            Log.e(TAG, "no game server address is set");
            return false;
        }
        connecting = true;
        WaterfallManager.getInstance().start(urls.split(","), new WaterfallManager.Listener() {
            @Override
            public void onAdLoaded(SocketCall call, Response response) {
                connecting = false;
                call.cancel();
                connection = new Connection(call.getUrl());
                SessionManager.getInstance().setSocket(connection);
                connection.connect();
            }

            @Override
            public void onNoFill() {
                connecting = false;
                Log.e(TAG, "no game server answers");
            }
        });
        return true;
    }

    /** The session ended: the next request opens a new one. */
    private void drop() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        client.markDisconnected();
    }

    private final class Connection extends WebSocketClient {
        private boolean open;

        Connection(String url) {
            super(url);
        }

        @Override
        public void onOpen() {
            open = true;
            client.connect();
            List<Runnable> requests = new ArrayList<>(waiting);
            waiting.clear();
            for (Runnable request : requests) {
                request.run();
            }
            EventBus.getInstance().post(5, CONNECTED);
        }

        @Override
        public void onClosed(int code, String reason) {
            if (connection == this) {
                drop();
            }
        }

        @Override
        public void onError(String error) {
            if (connection == this) {
                client.notifyError(-1, error);
            }
        }

        @Override
        public void onMessage(ByteBuffer frame) {
            client.onMessage(frame);
        }
    }
}
