/*
 * Defines the calls that Config and BaseSink route to a destination: setters and send calls that
 * report success, and logging calls that report nothing.
 */
package app.activity2;

import java.util.List;

import app.strings.Banner;
import app.strings.HistoryItem;
import app.strings.Offer;

public interface Sink {



    /**
     * In Config, false from a setter means the value is held as pending and resent by
     * applyPending. For send calls, false is only passed back to the caller.
     */
    boolean setFilters(List<Offer> list);

    boolean setMode(String value);

    boolean checkUrl(String url);

    boolean setUserId(String user_id);

    boolean setBanners(List<Offer> list );

    /**
     * Log calls return nothing, so a caller cannot tell whether the message was kept.
     */
    void logDebug(String message);

    boolean setHost(String host);

    void flush();

    boolean setLanguage(String language);

    boolean sendEvent(String event);

    boolean sendUpdate(String action);

    boolean sendClick(String pc);

    boolean setName(String name);

    void logWarning(String log);

    boolean setDebugEnabled(boolean isDebugEnabled);

    boolean setVideos(List<Banner> list);

    void logError(String log);

    boolean setKey(String token);

    boolean setToken(String token);

    void logInfo(String log);

    void logValue(String log);

    boolean sendImpression(String action);

    boolean sendView(String action);

    boolean setSession(String session);


    boolean setRewards(List<HistoryItem> rewards);


    void reset(String reason);

    boolean sendRequest(String informer);

    void logSkip(String message);

    void logStart(String message);

    void logComplete(String message);

    void logPause(String message);

    boolean setAppId(String appId);

    void logResume(String message);
}
