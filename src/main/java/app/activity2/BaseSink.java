/*
 * Implements every Sink call by turning its argument into a string and passing it, with a per-call
 * key from StringDecoder.decode, to the abstract store method. Subclasses decide only where a
 * key/value pair goes and whether storing succeeds. The boolean methods return that result and the
 * void logging methods drop it. Lists are encoded through JsonCodec, and booleans and strings by
 * string conversion.
 */
package app.activity2;

import java.util.List;

import app.strings.Banner;
import app.strings.HistoryItem;
import app.strings.JsonCodec;
import app.strings.Offer;
import app.text.StringDecoder;

/**
 * A subclass needs only to implement store to be a complete Sink.
 */
public abstract class BaseSink implements Sink {





    @Override
    public boolean setFilters(List<Offer> list) {
        // The whole list becomes one JSON string from the shared JsonCodec instance, so store
        // receives a single value rather than one entry per Offer.
        return store(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(list));
    }

    @Override
    public boolean setMode(String value) {
        return store(StringDecoder.decode(new byte[]{}, ""), value);
    }

    @Override
    public boolean checkUrl(String url) {
        return store(StringDecoder.decode(new byte[]{}, ""), url);
    }

    @Override
    public boolean setUserId(String user_id) {
        return store(StringDecoder.decode(new byte[]{}, ""), user_id);
    }

    @Override
    public boolean setBanners(List<Offer> list) {
        return store(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(list));
    }

    @Override
    public void logDebug(String message) {
         // Void methods ignore store's result, so a failed store here is not reported to the
         // caller.
         store(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public boolean setHost(String host) {
        return store(StringDecoder.decode(new byte[]{}, ""), host);
    }

    @Override
    public void flush() {
        // flush sends a decoded key and a decoded value, with no caller data involved.
        store(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean setLanguage(String language) {
        return store(StringDecoder.decode(new byte[]{}, ""), language);
    }

    @Override
    public boolean sendEvent(String event) {
        return store(StringDecoder.decode(new byte[]{}, ""), event);
    }

    @Override
    public boolean sendUpdate(String action) {
        return store(StringDecoder.decode(new byte[]{}, ""), action);
    }

    @Override
    public boolean sendClick(String pc) {
        return store(StringDecoder.decode(new byte[]{}, ""), pc);
    }

    @Override
    public boolean setName(String name) {
        return store(StringDecoder.decode(new byte[]{}, ""), name);
    }

    @Override
    public void logWarning(String log) {
        store(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean setDebugEnabled(boolean isDebugEnabled) {
        // Concatenating with an empty string turns the flag into the text "true" or "false".
        return store(StringDecoder.decode(new byte[]{}, ""), "" + isDebugEnabled);
    }

    @Override
    public boolean setVideos(List<Banner> list) {
        return store(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(list));
    }

    @Override
    public void logError(String log) {
        store(StringDecoder.decode(new byte[]{}, ""), log);
    }

    @Override
    public boolean setKey(String token) {
        return store(StringDecoder.decode(new byte[]{}, ""), token);
    }

    @Override
    public boolean setToken(String token) {
        return store(StringDecoder.decode(new byte[]{}, ""), token);
    }

    @Override
    public void logInfo(String log) {
        store(StringDecoder.decode(new byte[]{}, ""), log);
    }

    @Override
    public void logValue(String log) {
        // The concatenation turns a null log into the text "null" rather than passing a null
        // value.
        store(StringDecoder.decode(new byte[]{}, ""),  "" + log);
    }

    @Override
    public boolean sendImpression(String action) {
        return store(StringDecoder.decode(new byte[]{}, ""), action);
    }

    @Override
    public boolean sendView(String action) {
        return store(StringDecoder.decode(new byte[]{}, ""), action);
    }

    @Override
    public boolean setSession(String session) {
        return store(StringDecoder.decode(new byte[]{}, ""), session);
    }

    @Override
    public boolean setRewards(List<HistoryItem> rewards) {
        // Rewards use the same JSON encoding as the Offer and Banner lists.
        return store(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(rewards));
    }

    @Override
    public void reset(String reason) {
        store(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean sendRequest(String informer) {
        return store(StringDecoder.decode(new byte[]{}, ""), informer);
    }

    @Override
    public void logSkip(String message) {
        store(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void logStart(String message) {
        store(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void logComplete(String message) {
        store(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void logPause(String message) {
        store(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public boolean setAppId(String appId) {
        return store(StringDecoder.decode(new byte[]{}, ""), appId);
    }

    @Override
    public void logResume(String message) {
        store(StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Receives every call of this class. Its return value is what the boolean Sink methods report,
     * and Config treats false as a reason to keep the value and retry it later.
     */
    protected abstract boolean store(String key, String value);
}
