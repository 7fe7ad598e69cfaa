/*
 * Queues log entries in memory and uploads them in batches from a dedicated worker thread.
 * addEntry appends to pendingEntries, and requestFlush posts message 1 to the worker handler,
 * whose handleMessage calls flushPending; flushPending drains the queue and posts it synchronously
 * through sendBatch. A runnable on the main handler repeats requestFlush every 60 seconds. No
 * batch is sent until the asynchronous sendInitRequest succeeds, which sets initialized and seeds
 * serverSequence; unsent entries take increasing ids from serverSequence, and entries go back to
 * the head of the queue when a send fails or the acknowledgement flags them.
 */
package com.miterix.fyber.common.log;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import net.valnelor.Payload;
import http.FailureStore;
import http.HttpClient;
import strings.StringDecoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventUploader implements LogSink {
    /**
     * Assigned once in the static initializer at the end of the class and used as the DebugLog
     * tag.
     */
    private static String TAG = "";
    /**
     * Guarded by its own monitor, because addEntry runs on caller threads while flushing runs on
     * the worker; new entries go to the tail and requeued ones to the head, so older entries are
     * sent first.
     */
    private final List<LogEntry> pendingEntries = new LinkedList<LogEntry>();
    private final Map<String, List<LogEntry>> entriesByKey = new HashMap<String, List<LogEntry>>();
    /**
     * Held by flushPending for a whole drain-and-send pass, so only one batch upload runs at a
     * time.
     */
    private final Object lock = new Object();
    /**
     * Runs on the main handler; after requesting a flush it reposts itself, which makes the
     * 60-second periodic flush loop.
     */
    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            requestFlush();
            scheduleFlush();
        }
    };
    private final Context appContext;
    long lastSentTime = 0;
    int retryCount = 0;
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Checked only in flushPending; while false, entries keep accumulating in pendingEntries
     * rather than being dropped.
     */
    private boolean uploadEnabled = true;
    /**
     * Counts addEntry calls since the last count-triggered flush; reaching 10 requests a flush and
     * resets it.
     */
    private int pendingCount = 0;
    private boolean initialized = false;
    /**
     * Set before the init request is enqueued and cleared in its callbacks, so repeated
     * sendInitRequest calls made while waiting do nothing.
     */
    private boolean requestInFlight = false;
    private boolean enabled = false;
    /**
     * Per-request sequence that starts at the current time in milliseconds and is kept strictly
     * increasing by sendBatch.
     */
    private long lastSequence = System.currentTimeMillis();
    /**
     * Only ever raised, through setServerSequence; it is the base from which new entry ids are
     * numbered.
     */
    private long serverSequence = 0L;

    /**
     * The first periodic flush comes 60 seconds after construction; the init request is sent now
     * only when the uid is non-negative and the token is non-empty, and otherwise flushPending
     * retries it later.
     */
    EventUploader() {
        appContext = AppContext.getContext();
        enabled = AppInfo.isEnabled(appContext);
        startWorkerThread();
        scheduleFlush();
        final long uid = DeviceIdentifier.getUidLong();
        final String uidToken = DeviceIdentifier.getUidToken();
        if ((uid >= 0) && !TextUtils.isEmpty(uidToken)) {
            sendInitRequest();
        }
    }

    /**
     * Passes a fixed type segment to composeUrl; sendBatch calls it with no params, so only the
     * stored base query is kept.
     */
    private String buildUploadUrl(final String params) {
        return composeUrl(StringDecoder.decode(new byte[]{}, ""), params);
    }

    private void cancelScheduledFlush() {
        try {
            AppContext.getMainHandler().removeCallbacks(flushRunnable);
        } catch (final Exception ignored) {
        }
    }

    /**
     * Runs on the worker thread. When offline, or when the token is empty or the uid is not
     * positive, it logs and returns with the queue untouched. Before initialization it only starts
     * the init request; a successful init calls requestFlush, so the queued entries go out on the
     * next pass.
     */
    private void flushPending() {
        if (!AnalyticsManager.isConnected(appContext) || TextUtils.isEmpty(DeviceIdentifier.getUidToken()) || (DeviceIdentifier.getUidLong() <= 0)) {
            DebugLog.log(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (!initialized) {
            sendInitRequest();
            return;
        }
        synchronized (lock) {
            if (!uploadEnabled) {
                return;
            }
            List<LogEntry> batch = null;
            int count;
            // The whole queue is moved into batch under the queue lock, so addEntry can keep
            // appending while the slow network send runs outside it.
            synchronized (pendingEntries) {
                count = pendingEntries.size();
                if (count == 0) {
                    return;
                }
                batch = new LinkedList<LogEntry>();
                for (final Iterator<LogEntry> iterator = pendingEntries.iterator(); iterator.hasNext(); ) {
                    final LogEntry origin = iterator.next();
                    batch.add(origin);
                    iterator.remove();
                }
            }
            if (!batch.isEmpty()) {
                final List<LogEntry> localBatch = new LinkedList<LogEntry>(batch);
                // On failure every entry's id and attempt count go back to 0, so the next send
                // numbers it afresh, and the entries go back to the head in their old order.
                // Example: if batch [A, B] fails while C was added, the queue becomes [A, B, C].
                if (!sendBatch(batch)) {
                    for (LogEntry logEntry : localBatch) {
                        logEntry.setId(0);
                        logEntry.setAttemptCount(0);
                    }
                    synchronized (pendingEntries) {
                        pendingEntries.addAll(0, localBatch);
                    }
                    batch.clear();
                }
            }
        }
    }

    private void startWorkerThread() {
        workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        workerThread.start();
        // Only message code 1 starts a flush, and other codes are ignored; since every flush runs
        // on this thread, the blocking post in sendBatch stays off the main thread.
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(final Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 1:
                        flushPending();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Does nothing when already initialized, when a request is pending, or when offline. The query
     * carries the uid, the token and the current time, and the request runs asynchronously through
     * HttpClient.enqueue.
     */
    private void sendInitRequest() {
        if (initialized || requestInFlight) {
            return;
        }
        if (!AnalyticsManager.isConnected(appContext)) {
            return;
        }
        try {
            final long uid = DeviceIdentifier.getUidLong();
            final String uidToken = DeviceIdentifier.getUidToken();
            String url = buildSignedUrl(StringDecoder.decode(new byte[]{}, "") + uid
                    + StringDecoder.decode(new byte[]{}, "") + uidToken
                    + StringDecoder.decode(new byte[]{}, "") + System.currentTimeMillis());
            requestInFlight = true;
            HttpClient.enqueue(url, new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    requestInFlight = false;
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    // A null body is recorded in FailureStore together with the URL. A status of 0
                    // reads the sequence from the nested data object, raises serverSequence, marks
                    // the uploader initialized and requests a flush. Any other status is recorded.
                    // A parse error leaves initialized false, so a later flush tries again.
                    requestInFlight = false;
                    try {
                        final String responseString = response.body().string();
                        if (responseString == null) {
                            try {
                                FailureStore.save(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + url);
                            } catch (final Exception ex) {
                                ex.printStackTrace();
                            }
                            return;
                        }
                        final JSONObject jsonObject = new JSONObject(responseString);
                        final long statusCode = jsonObject.getLong(StringDecoder.decode(new byte[]{}, ""));
                        if (statusCode == 0) {
                            final JSONObject data = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                            final long seq = data.getLong(StringDecoder.decode(new byte[]{}, ""));
                            setServerSequence(seq);
                            initialized = true;

                            requestFlush();
                        } else {
                            try {
                                FailureStore.save(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + statusCode);
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        requestInFlight = false;
                    }
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            requestInFlight = false;
        }
    }

    /**
     * Removing the runnable first keeps at most one timer pending; each call, as from
     * onBackground, pushes the next periodic flush to a full 60 seconds from now. Handler errors
     * are swallowed.
     */
    private void scheduleFlush() {
        try {
            AppContext.getMainHandler().removeCallbacks(flushRunnable);
        } catch (final Exception ignored) {
        }
        try {
            AppContext.getMainHandler().postDelayed(flushRunnable, 60000);
        } catch (final Exception ignored) {
        }
    }

    private long getServerSequence() {
        return serverSequence;
    }

    private String buildSignedUrl(final String params) {
        return composeUrl(StringDecoder.decode(new byte[]{}, ""), params);
    }

    /**
     * Splits the stored base URL with Uri, then appends params to its query with a separator, or
     * uses params alone when the query is empty or equals a fixed string. One trailing slash is
     * dropped from the path before type is appended. Example: the path "/api/" becomes "/api" plus
     * type. Any exception yields "".
     */
    private String composeUrl(final String type, final String params) {
        String wssUrl = "";
        String host = "";
        String path = "";
        String scheme = "";
        try {
            final Context context = AppContext.getContext();
            wssUrl = NetworkUtils.getStringPref(context, StringDecoder.decode(new byte[]{}, ""), "");
            String query = "";
            final Uri uriPull = Uri.parse(wssUrl);
            scheme = uriPull.getScheme();
            host = uriPull.getHost();
            path = uriPull.getPath();
            query = uriPull.getQuery();
            if (!TextUtils.isEmpty(params)) {
                if (TextUtils.isEmpty(query) || (TextUtils.equals(query, StringDecoder.decode(new byte[]{}, ""))) || (query.length() == 0)) {
                    query = params;
                } else {
                    query = query + StringDecoder.decode(new byte[]{}, "") + params;
                }
            }
            if (!TextUtils.isEmpty(path)) {
                if ((path.length() > 0)) {
                    if ((path.charAt(path.length() - 1) == '/')) {
                        path = path.substring(0, path.length() - 1);
                    }
                }
            }
            final String url = scheme + StringDecoder.decode(new byte[]{}, "") + host + path + type
                + (TextUtils.isEmpty(query) ? "" : StringDecoder.decode(new byte[]{}, "") + query);
            return url;
        } catch (final Exception ignored) {
            return "";
        }
    }

    /**
     * Ignores values that are not larger. Example: with serverSequence at 50, a call with 40 or 50
     * leaves it at 50, and one with 60 sets it to 60.
     */
    private void setServerSequence(final long seq) {
        if (serverSequence < seq) {
            serverSequence = seq;
        }
    }

    private void removeExpired(final List<LogEntry> entries, final int id) {
        for (final Iterator<LogEntry> iterator = entries.iterator(); iterator.hasNext(); ) {
            final LogEntry entry = iterator.next();
            // Entries with id=0 are not sent to server yet. Ignore them
            if (entry.getId() == 0) {
                continue;
            }
            if (id >= entry.getId()) {
                iterator.remove();
            }
        }
    }

    private void removeExpiredEntries(final Map<Long, List<LogEntry>> enties, final int id) {
        if (enties == null) {
            return;
        }
        for (final Iterator<Map.Entry<Long, List<LogEntry>>> iterator = enties.entrySet().iterator(); iterator.hasNext(); ) {
            final Map.Entry<Long, List<LogEntry>> entry = iterator.next();
            final List<LogEntry> entityRequestPairs = entry.getValue();
            removeExpired(entityRequestPairs, id);
            if (entityRequestPairs.isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Reads the server's current sequence, a string field and an error array. For each error with
     * code -1, any batch entry whose id matches and that is on its first attempt is reset to id 0
     * and attempt 0, then requeued at the head; matching entries with more attempts are not
     * requeued. serverSequence is then raised to that sequence, so new ids land above it. A
     * missing field aborts everything, including the sequence update.
     */
    private void handleAckResponse(final JSONObject jsonAck, final List<LogEntry> batch) {
        try {
            final long now = jsonAck.getLong(StringDecoder.decode(new byte[]{}, ""));
            final String therullz = jsonAck.getString(StringDecoder.decode(new byte[]{}, ""));
            final JSONArray error = jsonAck.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
            final List<LogEntry> moveEntries = new LinkedList<LogEntry>();
            if (error != null && error.length() > 0 && batch != null && batch.size() > 0) {
                for (int i = 0; i < error.length(); i++) {
                    final JSONObject jsonError = error.getJSONObject(i);
                    final long errSeq = jsonError.getLong(StringDecoder.decode(new byte[]{}, ""));
                    final int errCode = jsonError.getInt(StringDecoder.decode(new byte[]{}, ""));
                    if (errCode == -1) {
                        for (LogEntry entry : batch) {
                            if (entry.getId() == errSeq) {
                                if (entry.getAttemptCount() == 1) {
                                    entry.setId(0);
                                    entry.setAttemptCount(0);
                                    moveEntries.add(entry);
                                }
                            }
                        }
                    }
                }
            }
            setServerSequence(now);
            if (!moveEntries.isEmpty()) {
                synchronized (pendingEntries) {
                    pendingEntries.addAll(0, moveEntries);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks on HttpClient.post. Returns true only when the result field is 0 and the
     * acknowledgement was handled; a null response, which is recorded in FailureStore, a result of
     * -1 or any other value, and parse errors all return false, and the caller then requeues the
     * whole batch.
     */
    private boolean sendBatch(final List<LogEntry> batch) {
        final long uid = DeviceIdentifier.getUidLong();
        final String deviceId = AppInfo.getDeviceId(AppContext.getContext());
        final int appVersion = AppInfo.getVersionCode(AppContext.getContext());
        final int network_id = NetworkUtils.getNetworkType();

        String responseString = null;
        String localUrl = "";
        final JSONArray jsonEvents = new JSONArray();
        JSONObject requestJson = new JSONObject();
        try {
            final Iterator<LogEntry> iterator = batch.iterator();
            long sequence = getServerSequence();
            long seq = sequence;
            while (iterator.hasNext()) {
                final LogEntry entry = iterator.next();
                // Each pass counts as one attempt, whether or not the entry already has an id.
                entry.setAttemptCount(entry.getAttemptCount() + 1);
                // New entries take consecutive ids from serverSequence, which advances at once, so
                // ids are not reused even if this send fails. Example: with serverSequence at 100
                // and three new entries, the ids are 101, 102 and 103, serverSequence becomes 103
                // and seq ends at 103.
                if (entry.getId() == 0) {
                    sequence += 1;
                    setServerSequence(sequence);
                    // set message id of log entry
                    entry.setId(sequence);
                    seq = sequence;
                } else {
                    seq = entry.getId();
                }
                final JSONObject event = new JSONObject();
                event.put(StringDecoder.decode(new byte[]{}, ""), entry.getId());
                event.put(StringDecoder.decode(new byte[]{}, ""), entry.getNetworkType());
                event.put(StringDecoder.decode(new byte[]{}, ""), entry.getMessage());
                event.put(StringDecoder.decode(new byte[]{}, ""), entry.getEvent().toJson());
                jsonEvents.put(event);
            }
            requestJson.put(StringDecoder.decode(new byte[]{}, ""), uid);
            requestJson.put(StringDecoder.decode(new byte[]{}, ""), DeviceIdentifier.getUidToken());
            // seq holds the id of the last entry in the batch; it would be serverSequence only for
            // an empty batch, which flushPending never sends.
            requestJson.put(StringDecoder.decode(new byte[]{}, ""), seq);
            requestJson.put(StringDecoder.decode(new byte[]{}, ""), network_id);
            requestJson.put(StringDecoder.decode(new byte[]{}, ""), deviceId);
            requestJson.put(StringDecoder.decode(new byte[]{}, ""), appVersion);
            // The events array is sent as a serialized string inside the request object, not as a
            // nested array.
            requestJson.put(StringDecoder.decode(new byte[]{}, ""), jsonEvents.toString());

            // Incrementing first and then raising to the clock keeps lastSequence strictly
            // increasing and never behind the current time. Example: at 1000 with the clock at 900
            // it becomes 1001, and with the clock at 5000 it becomes 5000.
            lastSequence++;
            final long tmpTs = System.currentTimeMillis();
            if (lastSequence < tmpTs) {
                lastSequence = tmpTs;
            }
            requestJson.put(StringDecoder.decode(new byte[]{}, ""), lastSequence);
            final String tag = TAG;
            final String command = requestJson.toString();
            if (DebugLog.isDebug()) {
                DebugLog.log(tag, StringDecoder.decode(new byte[]{}, "") + command);
            }
            localUrl = buildUploadUrl("");
            responseString = HttpClient.post(localUrl, command);
            if (DebugLog.isDebug()) {
                DebugLog.log(tag, StringDecoder.decode(new byte[]{}, "") + responseString);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            return false;
        }
        try {
            if (responseString == null) {
                try {
                    FailureStore.save(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + localUrl);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
            final JSONObject resp = new JSONObject(responseString);
            final long result = resp.getLong(StringDecoder.decode(new byte[]{}, ""));
            if (result == 0) {
                final JSONObject ack = resp.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                handleAckResponse(ack, batch);
                return true;
            } else if (result == -1) {
                return false;
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    public void onNetworkAvailable() {
        requestFlush();
    }

    @Override
    public void onForeground() {
        requestFlush();
    }

    @Override
    public void onSessionStart () {
        retryCount = 0;
        requestFlush();
    }

    /**
     * Unlike the other lifecycle callbacks, this one does not flush; it only restarts the
     * 60-second timer.
     */
    @Override
    public void onBackground () {
        scheduleFlush();
    }

    @Override
    public void onStop () {
    }

    /**
     * Can be called from any thread; the work happens on the worker thread.
     */
    public void requestFlush() {
        postFlushMessage(1);
    }

    /**
     * Each new entry starts with id 0 and records the network type at creation. Example: nine
     * calls only queue; the tenth, or any call with instantFlush, requests a flush and resets the
     * counter.
     */
    @Override
    public void addEntry(final String eventId, final Payload event, final boolean instantFlush) {
        pendingCount++;
        synchronized (pendingEntries) {
            pendingEntries.add(new LogEntry(eventId, event));
        }
        DebugLog.log(TAG, StringDecoder.decode(new byte[]{}, "") + eventId);
        if ((pendingCount >= 10) || instantFlush) {
            pendingCount = 0;
            requestFlush();
        }
    }

    /**
     * Turning uploads off keeps queued entries; turning them back on flushes right away.
     */
    @Override
    public void setUploadEnabled(final boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
        if (uploadEnabled) {
            requestFlush();
        }
    }

    /**
     * Dropping queued messages of the same code first collapses many requests into one pending
     * flush; a flush already running is not interrupted, so at most one more runs after it.
     */
    public void postFlushMessage(final int flushType) {
        workerHandler.removeMessages(flushType);
        workerHandler.sendEmptyMessage(flushType);
    }

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }
}
