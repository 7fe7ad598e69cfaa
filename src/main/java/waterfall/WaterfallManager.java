/*
 * Keeps one shared manager that runs a waterfall of network sockets and scores each network from
 * its recent results. start replaces any running waterfall with a sequential or timed one. That
 * waterfall builds its slots from networks, getCount and addRecord, then reports back through
 * onSuccess or onExhausted; only reports from the current waterfall reach the listener. Scores
 * come from history, per-network lists of Records read from preferences at construction and
 * written back by saveHistory.
 */
package waterfall;

import androidx.collection.ArrayMap;

import app.AppContext;
import app.device.AppUtils;
import app.device.DebugLog;

import okhttp3.Response;

import strings.StringDecoder;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterfallManager {

    /**
     * Each network keeps at most this many records, so its score sums its last ten runs.
     */
    final private static int MAX_HISTORY = 10;
    /**
     * Five minutes in milliseconds.
     */
    private static final long RETRY_WINDOW_MS = 1000 * 60 * 5;
    private static final String statsKey =
            StringDecoder.decode(new byte[]{}, "");

    /**
     * Lists hold the same Record objects that addRecord hands to slots, so counts the waterfalls
     * set show up here and in saveHistory.
     */
    private final Map<String, List<Record>> history = new ArrayMap<>();

    /**
     * Set at construction and reset only when a later start picks the sequential waterfall; the
     * first run leaves it alone.
     */
    private long lastStartTime = 0;

    private boolean firstRun = true;
    private static WaterfallManager instance = null;
    private Waterfall current;
    /**
     * Read by Waterfall.loadSlots, so start sets it before calling loadSlots.
     */
    String[] networks;
    private Listener listener;

    protected WaterfallManager() {
        lastStartTime = System.currentTimeMillis();
        loadHistory();
    }

    private void loadHistory() {
        String prefs = AppUtils.getStringPref(AppContext.getContext(),
                StringDecoder.decode(new byte[]{}, ""), "");
        // If the stored text does not parse as a JSON object, the error is printed and history
        // stays empty, so every getCount returns 0.
        try {
            JSONObject data = new JSONObject(prefs);
            Iterator<String> it = data.keys();
            while (it.hasNext()) {
                String key = it.next();
                List<Record> list = new LinkedList<>();
                history.put(key, list);
                // A key whose value is not an array gets an empty list; array entries that are not
                // numbers read as 0.
                JSONArray arr = data.optJSONArray(key);
                if (arr != null)
                    for (int i = 0; i < arr.length(); i++) {
                        Record rec = new Record();
                        rec.count = arr.optInt(i, 0);
                        list.add(rec);
                    }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static WaterfallManager getInstance() {
        if (instance == null)
            instance = new WaterfallManager();
        return instance;
    }

    public interface Listener {
        void onAdLoaded(SocketCall call, Response response);

        void onNoFill();
    }

    /**
     * Sums the counts of a network's records, e.g. records 2, 0 and 5 score 7; unknown networks
     * score 0.
     */
    public int getCount(String name) {
        if (!history.containsKey(name))
            return 0;
        List<Record> hist = history.get(name);
        if (hist == null)
            return 0;
        int result = 0;
        for (Record r : hist)
            if (r != null)
                result += r.count;
        return result;
    }

    public static class Record {
        public int count;

        public void setCount(int count) {
            this.count = count;
        }
    }

    public void saveHistory() {
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, List<Record>> entry : history.entrySet()) {
                String key = entry.getKey();
                JSONArray jsonArray = new JSONArray();
                for (Record r : entry.getValue())
                    jsonArray.put(r.count);
                jsonObject.put(key, jsonArray);
            }

            AppUtils.putEncryptedString(AppContext.getContext(),
                    StringDecoder.decode(new byte[]{}, ""),
                    jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The new record starts at 0 and becomes the slot's counter; once the list passes MAX_HISTORY
     * the oldest is dropped, so an eleventh run's record pushes out the first.
     */
    Record addRecord(String name) {
        Record rec = new Record();
        List<Record> list;
        if (!history.containsKey(name)) {
            list = new LinkedList<>();
            history.put(name, list);
        } else {
            list = history.get(name);
        }
        list.add(rec);
        if (list.size() > MAX_HISTORY)
            list.remove(0);
        return rec;
    }

    /**
     * Reports from a waterfall that a later start has replaced are ignored.
     */
    public void onExhausted(Waterfall source) {
        if (current != source)
            return;
        if (listener != null)
            listener.onNoFill();
    }

    public void onSuccess(Waterfall source, SocketCall call, Response response) {

        if (current != source)
            return;

        // Reads source.currentSlot, so each waterfall sets currentSlot before calling onSuccess.
        DebugLog.logWarning(statsKey, source.getTag() + StringDecoder.decode(new byte[]{}, "") + source.currentSlot.networkName);

        if (listener != null)
            listener.onAdLoaded(call, response);
    }

    public void start(String[] networks, Listener listener) {
        this.listener = listener;
        this.networks = networks;
        // Cancelling first closes the old waterfall's sockets other than its winner before new
        // ones open.
        if (current != null)
            current.cancel();

        // Sequential on the first run and once the retry window has passed, timed otherwise
        if (firstRun) {
            firstRun = false;
            current = new SequentialWaterfall(this);
        } else {
            // E.g. constructed at minute 0: a start at minute 3 runs timed, while one at minute 6
            // runs sequential and restarts the window.
            if (System.currentTimeMillis() - this.lastStartTime > RETRY_WINDOW_MS) {
                current = new SequentialWaterfall(this);
                lastStartTime = System.currentTimeMillis();
            } else {
                current = new TimedWaterfall(this);
            }
        }
        current.loadSlots();
    }

    public void release() {
    }

}
