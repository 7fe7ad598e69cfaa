/*
 * Wraps an OkHttp WebSocket so subclasses receive open, close, error and binary-message events on
 * the Android main thread. connect opens a socket through a freshly built client and cancels any
 * previous one, disconnect cancels the current one, and send writes bytes to it. Each listener
 * event that reaches a subclass is first posted as a Runnable to mainHandler, which updates state
 * and calls the matching abstract method.
 */
package websocket;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import strings.StringDecoder;

public abstract class WebSocketClient {
    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    private WebSocket socket;
    private int state = State.idle;
    private String url = "";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One listener instance serves every socket that connect creates, including replaced ones.
     */
    private final WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            int localCode = code;
            String localReason = reason;
            // Posting keeps state writes and subclass callbacks on the main looper, in the order
            // the handler receives them.
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    setState(State.closed);
                    WebSocketClient.this.onClosed(localCode, localReason);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            int localCode = code;
            String localReason = reason;
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    setState(State.closed);
                    WebSocketClient.this.onClosed(localCode, localReason);
                }
            });
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            response.code();

            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    setState(State.open);
                    WebSocketClient.this.onOpen();
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final ByteString bytes) {
            final ByteString messageBytes = bytes;
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The payload is copied into a new byte array, so the ByteBuffer passed to
                    // onMessage is independent of the ByteString.
                    WebSocketClient.this.onMessage(ByteBuffer.wrap(messageBytes.toByteArray()));
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
        }

        @Override
        public void onFailure(@NotNull WebSocket webSocket, @NotNull Throwable throwable, @Nullable Response response) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // a socket that was replaced or cancelled on purpose is no error of the connection
                    if (webSocket != socket) {
                        return;
                    }
                    WebSocketClient.this.onError(StringDecoder.decode(new byte[]{}, ""));
                }
            });
        }
    };

    public WebSocketClient(String wsUrl) {
        this.url = wsUrl;
    }

    private void setState(int newState) {
        this.state = newState;
    }

    public void connect() {
        WebSocket previousSocket = socket;
        state = State.connecting;

        // A new client is built on each call. Reads time out after 60 seconds, pings go out every
        // 15 seconds, and failed connection attempts are retried.
        OkHttpClient httpClient =
                new OkHttpClient()
                        .newBuilder()
                        .readTimeout(60L, TimeUnit.SECONDS)
                        .pingInterval(15L, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .build();

        // The new socket is stored before the old one is cancelled, so the old socket's failure
        // callback no longer matches the field and is ignored.
        socket = httpClient.newWebSocket(new Request.Builder().url(url).build(), listener);
        if (previousSocket != null) {
            previousSocket.cancel();
        }
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void disconnect() {
        if (socket != null) {

            // Exceptions from cancel are swallowed, so the field is still cleared and state still
            // set to closed.
            try {
                socket.cancel();
            } catch (Exception e) {

            }
            // Clearing the field makes a later failure of the cancelled socket be ignored and
            // makes send return false.
            socket = null;
            setState(State.closed);
        }
    }

    public boolean send(byte[] data) {
        try {
            ByteString byteString = ByteString.of(data);
            // True only when OkHttp accepted the bytes. A refused send or any exception, such as
            // after disconnect cleared the socket, gives false.
            if (this.socket.send(byteString)) return true;
        } catch (Exception e) {}
        return false;
    }

    public abstract void onOpen();

    public abstract void onClosed(int code, String reason);

    public abstract void onError(String error);

    public abstract void onMessage(ByteBuffer frame);

    /**
     * Codes written to state by connect, the listener and disconnect.
     */
    public interface State {
        int idle = 64;
        int connecting = 65;
        int open = 66;
        int closed = 67;
    }
}
