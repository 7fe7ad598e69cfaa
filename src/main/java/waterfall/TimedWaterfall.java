package waterfall;

import android.os.Handler;
import android.os.Looper;

import com.miterix.fyber.common.log.okhttp3.b0_2;
import com.miterix.fyber.common.log.okhttp3.f;
import com.miterix.fyber.common.log.okhttp3.y_2;

import strings.StringDecoder;

public class TimedWaterfall extends Waterfall {
    TimedWaterfall(WaterfallManager manager) {
        super(manager);
    }

    private Handler handler = new Handler(Looper.getMainLooper());
    private int step = 0;

    b0_2 callback = new b0_2() {

        @Override
        public void d(f webSocket, y_2 response) {
            if (!started) {
                started = true;

                handler.removeCallbacks(advanceTask);

                for (int i = 0; i < slots.length; i++) {
                    if (slots[i] == null || slots[i].call == null)
                        continue;
                    if (slots[i].call == webSocket) {
                        currentSlot = slots[i];
                        if (slots[i].order != 0)
                            slots[i].counter.setCount(slots[i].order * 3 - 1);
                    } else {
                        slots[i].call.cancel();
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
        public void g(f webSocket, Throwable t, y_2 response) {
            failIfExhausted();
        }

        @Override
        public void c(f webSocket, int code, String reason) {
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

            if (step >= slots.length - 1)
                return;

            step++;
            handler.postDelayed(advanceTask, (step + 1) * 1000L);
        }
    };

    @Override
    public void loadSlots() {
        super.loadSlots();
        advanceTask.run();
    }

    @Override
    String getTag() {
        return StringDecoder.decode(new byte[]{}, "");
    }
}
