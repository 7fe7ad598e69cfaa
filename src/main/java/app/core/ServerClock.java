package app.core;

import android.os.SystemClock;

import events.EventBus;

/**
 * The game server's clock: the time of its last session answer, run on by the device's elapsed time.
 * Before an answer it is the device's own clock. Each new time is posted on the event bus as id 8, so that
 * what has expired by it is swept.
 */
public class ServerClock {

    private static final ServerClock instance = new ServerClock();

    private long serverTime;
    private long syncedAt;

    public static ServerClock getInstance() {
        return instance;
    }

    public void sync(long serverTime) {
        this.serverTime = serverTime;
        syncedAt = SystemClock.elapsedRealtime();
        EventBus.getInstance().post(8, null);
    }

    public long now() {
        return serverTime > 0 ? serverTime + SystemClock.elapsedRealtime() - syncedAt : System.currentTimeMillis();
    }
}
