/*
 * Opens a socket for every slot at once and takes the first one to open as the winner. All sockets
 * share one callback: each open records its arrival order in the slot, and the first open also
 * hands its socket to the manager. Every open, closing or failure runs tryFinish, which once per
 * waterfall writes counts into the slots' records, cancels the losers and saves history. Closings
 * and failures also report no fill when every socket has failed or is closing.
 */
package waterfall;

import androidx.annotation.Nullable;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import strings.StringDecoder;

public class SequentialWaterfall extends Waterfall {

    /**
     * Set once tryFinish has scored and cancelled, so later events skip that work.
     */
    private boolean finished;
    /**
     * sequence and responseCount rise together on each open; sequence gives the slot its position,
     * 1 for the first.
     */
    private int sequence = 0;
    private int responseCount;

    SequentialWaterfall(WaterfallManager manager) {
        super(manager);
    }

    WebSocketListener callback = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            for (int i = 0; i < slots.length; i++) {
                Slot slot = slots[i];
                if (slot != null && slot.call != null) {
                    if (slot.call == webSocket) {
                        responseCount++;
                        slot.position = ++sequence;
                        if (!started) {
                            started = true;
                            currentSlot = slot;
                            // Clearing the winner's listeners stops its later events from reaching
                            // this callback once the manager has it.
                            try {
                                ((SocketCall) webSocket).clearListeners();
                            } catch (Exception ignored) {}
                            manager.onSuccess(SequentialWaterfall.this, (SocketCall) webSocket, response);
                        }
                    }
                }
            }
            tryFinish();
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            tryFinish();
            failIfExhausted();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
            tryFinish();
            failIfExhausted();
        }
    };

    private void tryFinish() {
        if (finished)
            return;
        int closed = 0;
        // Counts slots still pending: calls never past CREATED, plus open calls while no winner is
        // set yet.
        for (Slot s : slots)
            if (s.call.getState() == SocketCall.State.CREATED || !started && s.call.getState() == SocketCall.State.OPEN)
                closed++;
        // Finishes once a winner exists and at most one slot is pending, or when none is pending.
        // With three slots, after two opens responseCount is 2, so position 1 gets 3*2-1-2-1 = 2
        // and position 2 gets 1.
        if (started && closed <= 1 || closed == 0) {
            finished = true;
            for (Slot slot : slots) {
                // Slots that never opened (position 0) and the slot whose position equals the slot
                // count keep their record unchanged.
                if (slot.position != 0 && slot.position != slots.length)
                    slot.counter.setCount(slots.length * 2 - slot.position - responseCount - 1);
                if (slot != currentSlot)
                    slot.call.cancel();
            }
            manager.saveHistory();
        }
    }

    @Override
    public void loadSlots() {
        super.loadSlots();
        // All sockets start connecting here together, in score order, since each SocketCall
        // connects from its constructor.
        for (Slot slot : slots)
            slot.call = new SocketCall(slot.networkName, callback);
    }

    @Override
    String getTag() {
        // Tag text that WaterfallManager.onSuccess puts in its debug log line.
        return StringDecoder.decode(new byte[]{}, "");
    }
}
