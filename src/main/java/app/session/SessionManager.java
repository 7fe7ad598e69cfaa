package app.session;

import websocket.WebSocketClient;

/**
 * The game-server session's socket: packets go out on it.
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private WebSocketClient socket;

    public static SessionManager getInstance() {
        return instance;
    }

    public void setSocket(WebSocketClient socket) {
        this.socket = socket;
    }

    /** Sends a packet on the session's socket. */
    public boolean send(byte[] packet) {
        return socket != null && socket.send(packet);
    }
}
