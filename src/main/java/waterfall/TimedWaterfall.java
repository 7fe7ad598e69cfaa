/*
 * Opens slot sockets one at a time in score order on a growing delay and takes the first one to
 * open. advanceTask runs once from loadSlots and then from the main-thread handler, creating one
 * socket per run. The first open stops the schedule, cancels and removes every other slot, scores
 * the winner, saves history and hands the socket to the manager. Failures and closings only check
 * for exhaustion.
 */
package waterfall;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import strings.StringDecoder;

public class TimedWaterfall extends Waterfall {
    TimedWaterfall(WaterfallManager manager) {
        super(manager);
    }

    /**
     * Times advanceTask on the main looper; cancel and the first open both remove its pending run.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Index of the next slot advanceTask opens.
     */
    private int step = 0;

    WebSocketListener callback = new WebSocketListener() {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            if (!started) {
                started = true;

                handler.removeCallbacks(advanceTask);

                for (int i = 0; i < slots.length; i++) {
                    if (slots[i] == null || slots[i].call == null)
                        continue;
                    if (slots[i].call == webSocket) {
                        currentSlot = slots[i];
                        // A winner past the first slot gets order*3-1, so a win by the third slot
                        // (order 2) writes 5; a first-slot win and all losers keep their record
                        // unchanged.
                        if (slots[i].order != 0)
                            slots[i].counter.setCount(slots[i].order * 3 - 1);
                    } else {
                        slots[i].call.cancel();
                        // failIfExhausted skips nulled slots, so after a win its count can no
                        // longer reach the slot total.
                        slots[i] = null;
                    }
                }

                manager.saveHistory();
                try {
                    if (webSocket instanceof SocketCall)
                        ((SocketCall) webSocket).clearListeners();
                } catch (Exception ignored) {}
                manager.onSuccess(TimedWaterfall.this, (SocketCall) webSocket, response);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // Slots whose socket is not created yet have no call and are not counted, so no fill
            // is reported only after every slot is opened and has failed or is closing.
            failIfExhausted();
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            failIfExhausted();
        }

    };

    // Opens the next slot's socket, then schedules the one after it with a growing delay
    Runnable advanceTask = new Runnable() {
        @Override
        public void run() {
            if (step > slots.length - 1)
                return;
            Slot slot = slots[step];
            slot.order = step;
            slot.call = new SocketCall(slot.networkName, callback);

            // The last slot schedules nothing further.
            if (step >= slots.length - 1)
                return;

            step++;
            // The delay grows by a second per step: with three slots, sockets start at 0, 2 and 5
            // seconds.
            handler.postDelayed(advanceTask, (step + 1) * 1000L);
        }
    };

    @Override
    public void loadSlots() {
        super.loadSlots();
        advanceTask.run();
    }

    @Override
    void cancel() {
        // Removing the pending step first keeps new sockets from starting after this waterfall is
        // replaced.
        handler.removeCallbacks(advanceTask);
        super.cancel();
    }

    @Override
    String getTag() {
        // Tag text that WaterfallManager.onSuccess puts in its debug log line.
        return StringDecoder.decode(new byte[]{}, "");
    }
}
