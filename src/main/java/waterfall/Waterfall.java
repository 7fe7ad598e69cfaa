package waterfall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders network slots by past score and tells the manager when all of them have
 * failed or closed.
 */
public abstract class Waterfall {
    protected final WaterfallManager manager;
    protected Slot slots[];
    Slot currentSlot;
    protected boolean started = false;

    Waterfall(WaterfallManager manager) {
        this.manager = manager;
    }

    public void loadSlots() {
        String[] names = manager.networks;

        // Sort them by score, highest first
        List<Slot> listOfSlots = new ArrayList<>();
        for (String name : names) {
            Slot slot = new Slot();
            slot.networkName = name;
            slot.score = manager.getCount(name);
            slot.counter = manager.addRecord(name);
            listOfSlots.add(slot);
        }
        Collections.sort(listOfSlots, new Comparator<Slot>() {
            @Override
            public int compare(Slot o1, Slot o2) {
                int diff = o1.score - o2.score;
                return diff > 0 ? -1 : diff < 0 ? 1 : 0;
            }
        });

        listOfSlots.toArray(slots = new Slot[names.length]);
    }

    abstract String getTag();

    /** Closes the sockets this waterfall opened but did not hand on, once another one takes its place. */
    void cancel() {
        for (Slot slot : slots)
            if (slot != null && slot.call != null && slot != currentSlot)
                slot.call.cancel();
    }

    class Slot {
        SocketCall call;

        public WaterfallManager.Record counter;
        String networkName;
        public int position;
        public int score;
        public int order;

    }

    protected void failIfExhausted() {
        int count = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].call != null)
                if (slots[i].call.getState() == SocketCall.State.FAILED
                        || slots[i].call.getState() == SocketCall.State.CLOSING)
                    count++;
        }
        if (count == slots.length)
            manager.onExhausted(this);
    }
}
