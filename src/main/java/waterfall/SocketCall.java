/*
 * Wraps one OkHttp web socket so that its events reach a list of listeners on the app handler
 * instead of OkHttp's thread. The constructor builds a client and starts the connection with this
 * object as the OkHttp listener. Each callback first records the new state, then posts a task that
 * passes the event, with this wrapper as the socket, to whatever listeners are registered when the
 * task runs. Clearing or cancelling empties the list, so queued events then go nowhere.
 */
package waterfall;

import androidx.annotation.Nullable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import app.AppContext;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SocketCall extends WebSocketListener implements WebSocket {

    /**
     * One of the State values, set directly on OkHttp's callback thread, so getState can change
     * before the posted event reaches any listener.
     */
    private int state;
    /**
     * Read by the posted event tasks when they run, not when the event arrives.
     */
    private final List<WebSocketListener> listeners = new LinkedList<>();
    private final WebSocket delegate;
    private final String url;

    /**
     * newWebSocket begins connecting at once, so events can arrive as soon as the constructor
     * returns.
     */
    public SocketCall(String url, WebSocketListener l) {
        this.url = url;
        state = State.CREATED;
        addListener(l);
        // Each call builds its own client: reads time out after 60 seconds, a ping goes out every
        // 15 seconds, and connection failures are retried.
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .pingInterval(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()
                ;
        Request request = new Request.Builder()
                .url(url)
                .build();
        delegate = client.newWebSocket(request, this);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only compared for equality; a call stays CREATED until its first open, failure or closing
     * event.
     */
    public interface State {

        int CREATED = 0b00110000;
        int OPEN = 0b01000000;
        int CLOSING = 0b01010000;
        int FAILED = 0b01100000;
    }

    public int getState() {
        return state;
    }

    /**
     * Runs on the caller's thread rather than being posted, so events already queued find an empty
     * list and reach no one.
     */
    public void clearListeners() {
        try {
            listeners.clear();
        } catch (Exception ignored) {}
    }

    public void cancelCall() {
        try {
            clearListeners();
            if (delegate != null)
                delegate.cancel();
        } catch (Exception ignored) {}
    }

    /**
     * The add is posted, and a listener already in the list is skipped, so adding the same one
     * twice registers it once.
     */
    public void addListener(final WebSocketListener listener) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener))
                    return;
                listeners.add(listener);
            }
        });
    }

    @Override
    public Request request() {
        return null;
    }

    /**
     * Same steps as cancelCall: listeners are removed first so no posted event reaches them, then
     * the OkHttp socket is cancelled; state is left as it was.
     */
    @Override
    public void cancel() {
        try {
            clearListeners();
            if (delegate != null)
                delegate.cancel();
        } catch (Exception ignored) {}
    }

    @Override
    public long queueSize() {
        return 0;
    }

    /**
     * send and close go straight to the OkHttp socket, not through the handler.
     */
    @Override
    public boolean send(final ByteString bytes) {
        return delegate.send(bytes);
    }

    /**
     * Passes this wrapper rather than OkHttp's socket, so listeners can compare it with the
     * SocketCall they hold, as the waterfalls do.
     */
    @Override
    public void onOpen(final WebSocket webSocket, final Response response) {
        state = State.OPEN;
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketListener l : listeners)
                    l.onOpen(SocketCall.this, response);
            }
        });
    }

    @Override
    public boolean send(final String text) {
        return delegate.send(text);
    }

    @Override
    public void onMessage(final WebSocket webSocket, final ByteString bytes) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketListener l : listeners)
                    l.onMessage(SocketCall.this, bytes);
            }
        });
    }

    /**
     * Unlike open, failure and closing, this event leaves state as it was.
     */
    @Override
    public void onClosed(final WebSocket webSocket, final int code, final String reason) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketListener l : listeners)
                    l.onClosed(SocketCall.this, code, reason);
            }
        });
    }

    @Override
    public void onFailure(final WebSocket webSocket, final Throwable t, @Nullable final Response response) {
        state = State.FAILED;
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketListener l : listeners)
                    l.onFailure(SocketCall.this, t, response);
            }
        });

    }

    @Override
    public void onMessage(final WebSocket webSocket, final String text) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketListener l : listeners)
                    l.onMessage(SocketCall.this, text);
            }
        });
    }

    /**
     * CLOSING counts with FAILED as a dead socket in Waterfall.failIfExhausted.
     */
    @Override
    public void onClosing(final WebSocket webSocket, final int code, final String reason) {
        state = State.CLOSING;
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketListener l : listeners)
                    l.onClosing(SocketCall.this, code, reason);
            }
        });
    }

    @Override
    public boolean close(int code, String reason) {
        return delegate.close(code, reason);
    }

}
