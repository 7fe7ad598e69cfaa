/*
 * Relays named values from the host to JavaScript in a Cocos2d-x game. Each setter or log method
 * picks a function name and a value and passes both to store, which builds one script string and
 * queues it on the activity's GL thread. The setters turn their lists into JSON through JsonCodec
 * and return whether the call was queued, while the log methods drop that result. Nothing reaches
 * JavaScript unless ActivityHost is enabled and its current activity is a Cocos2dxActivity.
 */
package cocos;

import android.text.TextUtils;
import android.util.Log;

import app.activity2.ActivityHost;
import app.activity2.BaseSink;
import app.strings.Banner;
import app.strings.HistoryItem;
import app.strings.JsonCodec;
import app.strings.Offer;

import codec.StringDecoder;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Cocos2dxJsBridge extends BaseSink {

    /**
     * Decoded once per instance; currentName uses it whenever the host title is empty.
     */
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    // Falls back to the default name when the host provides none.
    private String currentName() {
        // TextUtils.isEmpty is true for both null and "", so a null title also falls back to tag
        // rather than being joined into the script as text.
        return !TextUtils.isEmpty(ActivityHost.getInstance().getTitle()) ? ActivityHost.getInstance().getTitle() : tag;
    }

    @Override protected boolean store(final String function, final String value) {

        // Checked before any string is built, so a disabled host gets one error log, a false
        // result and no script call.
        if (!ActivityHost.getInstance().enabled) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        // The value is inserted as given, between decoded pieces, after the title and function
        // name. The local is effectively final, which lets the anonymous Runnable capture it.
        String call = currentName() + StringDecoder.decode(new byte[]{}, "") + function + StringDecoder.decode(new byte[]{}, "") + value + StringDecoder.decode(new byte[]{}, "");

        // Any other activity type, or none, makes store return false and drops the call.
        if (ActivityHost.getInstance().getActivity() instanceof org.cocos2dx.lib.Cocos2dxActivity) {
            ((Cocos2dxActivity)ActivityHost.getInstance().getActivity()).runOnGLThread(new Runnable() {
                @Override public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(call);
                }
            });
            // True means the script was queued on the GL thread, not that it has run or succeeded.
            return true;
        }

        return false;
    }

    @Override public void flush() {
        store(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Each list setter serializes its whole list with JsonCodec and passes back store's result, so
     * callers see false when the host is disabled or not a Cocos2dx activity.
     */
    @Override public boolean setRewards(final List<HistoryItem> rewards) {
        return store(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(rewards));
    }

    @Override public boolean setVideos(final List<Banner> banners) {
        return store(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(banners));
    }

    @Override public boolean setSession(String id) {
        return store(StringDecoder.decode(new byte[]{}, ""), id);
    }

    @Override public boolean setAppId(String appId) {
        return store(StringDecoder.decode(new byte[]{}, ""), appId);
    }

    @Override public boolean setUserId(String user) {
        return store(StringDecoder.decode(new byte[]{}, ""), user);
    }

    @Override public boolean setHost(String host) {
        return store(StringDecoder.decode(new byte[]{}, ""), host);
    }

    @Override public boolean setFilters(final List<Offer> offers) {
        return store(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(offers));
    }

    @Override public boolean setBanners(final List<Offer> offers) {
        return store(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(offers));
    }

    @Override public boolean setDebugEnabled(boolean enabled) {
        // String concatenation turns the flag into the text "true" or "false" before it is
        // inserted into the script.
        return store(StringDecoder.decode(new byte[]{}, ""), "" + enabled);
    }

    @Override public void reset(String reason) {
        store(StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * The log methods return void and ignore store's result, so a dropped call is not visible to
     * their callers.
     */
    @Override public void logStart(String id) {
        store(StringDecoder.decode(new byte[]{}, ""), id);
    }

    @Override public void logError(String error) {
        store(StringDecoder.decode(new byte[]{}, ""), error);
    }

    @Override public void logInfo(String info) {
        store(StringDecoder.decode(new byte[]{}, ""), info);
    }

    @Override public void logDebug(String debug) {
        store(StringDecoder.decode(new byte[]{}, ""), debug);
    }

    @Override public void logWarning(String warn) {
        store(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override public void logSkip(String skip) {
        store(StringDecoder.decode(new byte[]{}, ""), skip);
    }

    @Override public void logPause(String pause) {
        store(StringDecoder.decode(new byte[]{}, ""), pause);
    }

    @Override public void logResume(String resume) {
        store(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override public void logComplete(String complete) {
        store(StringDecoder.decode(new byte[]{}, ""), complete);
    }

    @Override public void logValue(String value) {
        store(StringDecoder.decode(new byte[]{}, ""), "" + value);
    }
}
