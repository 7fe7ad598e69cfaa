/*
 * A Sink whose methods write an error-level log line under one tag and, where a boolean is
 * expected, answer false, so calls are recorded without being acted on. Messages and tag come from
 * StringDecoder. logStart, logPause, logSkip, logComplete, logError, logInfo, logDebug, setUserId
 * and setDebugEnabled append their argument to the message, while the others drop it. sendUpdate
 * is the one method that returns without logging. The class keeps no state besides its static tag,
 * so one instance can be shared.
 */
package app.activity2;

import android.util.Log;

import app.codec.StringDecoder;
import app.strings.Banner;
import app.strings.HistoryItem;
import app.strings.Offer;

import java.util.List;

public class ErrorLogger implements Sink {
    /**
     * Decoded once when the class loads and reused as the tag for every log call below.
     */
    private static String tag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Like every boolean setter and send method here, this ignores its argument and returns false
     * whatever the input, including null.
     */
    @Override
    public boolean setName(String name) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    @Override
    public boolean setToken(String value) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    @Override
    public boolean setKey(String value) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    @Override
    public boolean setHost(String host) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    @Override
    public boolean checkUrl(String url) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    @Override
    public boolean setMode(String mode) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    /**
     * List arguments are never read, so a null or empty list gives the same result as a full one.
     */
    @Override
    public boolean setVideos(List<Banner> videos) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    @Override
    public boolean setBanners(List<Offer> banners) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    @Override
    public boolean setRewards(List<HistoryItem> rewards) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    @Override
    public boolean setFilters(List<Offer> filters) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    @Override
    public boolean setSession(String session) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    @Override
    public boolean sendRequest(String action) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    @Override
    public boolean sendImpression(String action) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    @Override
    public boolean sendClick(String action) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    @Override
    public boolean sendEvent(String action) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    @Override
    public boolean sendView(String action) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    /**
     * Unlike its neighbours, sendUpdate writes nothing to the log; it only returns false.
     */
    @Override
    public boolean sendUpdate(String action) {
        return false;
    }

    /**
     * The action is appended by string concatenation, so a null action is logged as the text null
     * rather than throwing.
     */
    @Override
    public void logStart(String action) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + action);
    }

    @Override
    public void logResume(String action) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void logPause(String action) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + action);
    }

    @Override
    public void logSkip(String action) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + action);
    }

    @Override
    public void logComplete(String entry) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + entry);
    }

    @Override
    public void logError(String error) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + error);
    }

    /**
     * logValue, logWarning and logResume receive a value but log only the decoded message.
     */
    @Override
    public void logValue(String value) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void logInfo(String value) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + value);
    }

    @Override
    public void logDebug(String value) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + value);
    }

    @Override
    public void logWarning(String value) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean setLanguage(String username) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    /**
     * setUserId and setDebugEnabled are the two setters that put their argument into the log line;
     * the boolean prints as true or false.
     */
    @Override
    public boolean setUserId(String userId) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + userId);
        return false;
    }

    @Override
    public boolean setAppId(String appId) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return false;
    }

    @Override
    public boolean setDebugEnabled(boolean enabled) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + enabled);
        return false;
    }

    /**
     * flush and reset have no buffer or state to clear; each only logs.
     */
    @Override
    public void flush() {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void reset(String reason) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

}
