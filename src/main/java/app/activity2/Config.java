/*
 * Forwards every Sink call to a replaceable delegate and remembers values the delegate rejected so
 * they can be sent again. Each setter that gets false stores its argument in the Pending holder
 * and each success clears it, so Pending keeps at most one outstanding value per kind.
 * applyPending replays those values through the same setters once ActivityHost reports ready,
 * which either clears them or leaves them waiting. Send and log calls pass straight through and
 * are not kept.
 */
package app.activity2;

import android.text.TextUtils;

import com.miterix.fyber.common.log.EventLog;

import java.util.List;

import app.launcher.SdkFacade;
import app.strings.Banner;
import app.strings.HistoryItem;
import app.strings.Offer;
import app.text.StringDecoder;

public class Config  implements Sink {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share one Pending holder and one delegate.
     */
    private static Config instance = new Config();
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    private final Pending settings = new Pending();

    public static Config getInstance() {
        return instance;
    }

    // Values the delegate did not accept; applyPending passes them on again.
    public static class Pending {
        /**
         * Set by setDebugEnabled on every call, whatever the delegate returns.
         */
        boolean debugEnabled;
        /**
         * A null field means nothing is pending for that kind, and applyPending skips it.
         */
        List<Offer> banners  = null;
        List<Banner> videos = null;
        String pendingName = null;
        List<Offer> pendingList = null;
        List<HistoryItem> rewards = null;
        String pendingHost = null;
        String pendingAppId = null;
        String session = null;
        /**
         * Set by setUserId on every call. applyPending sends the SDK session id instead of reading
         * this field.
         */
        String userId;
        String pendingKey = null;
        String language = null;
        String mode = null;
        String token = null;

    }

    private Config() {
        // Until setDelegate is called, every call goes to an ErrorLogger.
        delegate = new ErrorLogger();
    }

    private Sink delegate;

    @Override
    public boolean setFilters(List<Offer> list) {
        // A rejected list replaces any earlier pending one. The list object itself is kept, so any
        // later change the caller makes to it is also what gets resent.
        if(!delegate.setFilters(list)) {
            settings.pendingList = list;
            return false;
        }
        settings.pendingList = null;
        return true;
    }

    @Override
    public boolean setMode(String value) {
        if(!delegate.setMode(value)) {
            settings.mode = value;
            return false;
        }
        settings.mode = null;
        return true;
    }

    @Override
    public boolean checkUrl(String url) {
        // Unlike the setters, a rejected URL is not kept and is never retried.
        if(!delegate.checkUrl(url)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean setUserId(String user_id) {
        // The id is recorded before the delegate is asked and is not cleared on success, unlike
        // the other setters.
        settings.userId = user_id;
        return delegate.setUserId(user_id);
    }

    @Override
    public boolean setBanners(List<Offer> list) {
        if(!delegate.setBanners(list)) {
            settings.banners = list;
            return false;
        }
        settings.banners = null;
        return true;
    }

    @Override
    public void logDebug(String message) {
        delegate.logDebug(message);
    }

    @Override
    public boolean setHost(String host) {
        if(!delegate.setHost(host)) {
            settings.pendingHost = host;
            return false;
        }
        settings.pendingHost = null;
        return true;
    }

    public void applyPending() {
        // When the host is not ready, nothing is replayed and pending values stay for a later
        // call.
        if (ActivityHost.getInstance().ready) {
            SdkFacade.getInstance().flushStats();
            // Config.getInstance() is this same singleton, so this flushes the current delegate.
            Config.getInstance().flush();
            // The SDK's ready state is logged as an event property and then sent as the debug
            // flag.
            boolean isDebugEnabled = SdkFacade.getInstance().isReady();
            String key = StringDecoder.decode(new byte[]{}, "");
            String action = isDebugEnabled ? StringDecoder.decode(new byte[]{84}, "") : StringDecoder.decode(new byte[]{8}, "");
            EventLog.logProperty(key, action, true);
            setDebugEnabled(isDebugEnabled);
            // The user id is refreshed from the SDK session id only when that id is non-empty.
            if (!TextUtils.isEmpty(SdkFacade.getInstance().getSessionId())) {
                setUserId(SdkFacade.getInstance().getSessionId());
            }
            // Each replay goes through the public setter. A value the delegate now accepts is
            // cleared, and one it still rejects is stored again. For example, a pending host that
            // is rejected again stays in pendingHost for the next applyPending.
            List<Offer> banners = settings.banners;
            if (banners != null) {
                setBanners(banners);
            }
            List<Banner> videos = settings.videos;
            if (videos != null) {
                setVideos(videos);
            }
            // Only the name replay is guarded. An exception from it is printed and the later
            // replays still run, while an exception in any other replay ends applyPending early.
            try {
                String pendingName = settings.pendingName;
                if (pendingName != null) {
                    setName(pendingName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<Offer> pendingList = settings.pendingList;
            if (pendingList != null) {
                setFilters(pendingList);
            }
            List<HistoryItem> rewards = settings.rewards;
            if (rewards != null) {
                setRewards(rewards);
            }
            String pendingHost = settings.pendingHost;
            if (pendingHost != null) {
                setHost(pendingHost);
            }
            String pendingAppId = settings.pendingAppId;
            if (pendingAppId != null) {
                setAppId(pendingAppId);
            }
            String session = settings.session;
            if (session != null) {
                setSession(session);
            }
            String pendingKey = settings.pendingKey;
            if (pendingKey != null) {
                setKey(pendingKey);
            }
            String language = settings.language;
            if (language != null) {
                setLanguage(language);
            }
            String mode = settings.mode;
            if (mode != null) {
                setMode(mode);
            }
            // An empty token is neither resent nor cleared, so it stays in Pending.
            if (!TextUtils.isEmpty(settings.token)) {
                if (setToken(settings.token)) {
                    settings.token = null;
                }
            }
        } else {
            // When not ready, the only action is one value logged through this singleton's
            // delegate.
            Config.getInstance().logValue(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    @Override
    public void flush() {
        delegate.flush();
    }

    @Override
    public boolean setLanguage(String language) {
        if(!delegate.setLanguage(language)) {
            settings.language = language;
            return false;
        }
        settings.language = null;
        return true;
    }



    /**
     * Swapping the delegate replays nothing by itself. applyPending must be called to resend what
     * the previous delegate rejected.
     */
    public void setDelegate(Sink delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean sendEvent(String event) {
        // Events are only forwarded. A rejected event is reported to the caller but not kept.
        if(!delegate.sendEvent(event)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean sendUpdate(String action) {
        if(!delegate.sendUpdate(action)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean sendClick(String pc) {
        if(!delegate.sendClick(pc)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean setName(String name) {
        if(!delegate.setName(name)) {
            settings.pendingName = name;
            return false;
        }
        settings.pendingName = null;
        return true;
    }

    @Override
    public void logWarning(String log) {
        delegate.logWarning(log);
    }

    @Override
    public boolean setDebugEnabled(boolean isDebugEnabled) {
        // Like setUserId, this records the flag unconditionally and never clears it.
        settings.debugEnabled = isDebugEnabled;
        return delegate.setDebugEnabled(isDebugEnabled);
    }

    @Override
    public boolean setVideos(List<Banner> list) {
        if(!delegate.setVideos(list)) {
            settings.videos = list;
            return false;
        }
        settings.videos = null;
        return true;
    }

    @Override
    public void logError(String log) {
        delegate.logError(log);
    }

    @Override
    public boolean setKey(String keys) {
        if(!delegate.setKey(keys)) {
            settings.pendingKey = keys;
            return false;
        }
        settings.pendingKey = null;
        return true;
    }

    @Override
    public boolean setToken(String token) {
        if(!delegate.setToken(token)) {
            settings.token = token;
            return false;
        }
        settings.token = null;
        return true;
    }

    @Override
    public void logInfo(String log) {
        delegate.logInfo(log);
    }

    @Override
    public void logValue(String log) {
        delegate.logValue(log);
    }

    @Override
    public boolean sendImpression(String action) {
        if(!delegate.sendImpression(action)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean sendView(String action) {
        if(!delegate.sendView(action)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean setSession(String session) {
        if(!delegate.setSession(session)) {
            settings.session = session;
            return false;
        }
        settings.session = null;
        return true;
    }

    @Override
    public boolean setRewards(List<HistoryItem> rewards) {
        if(!delegate.setRewards(rewards)) {
            settings.rewards = rewards;
            return false;
        }
        settings.rewards = null;
        return true;
    }

    @Override
    public void reset(String reason) {
        delegate.reset(reason);
    }

    @Override
    public boolean sendRequest(String informer) {
        if(!delegate.sendRequest(informer)) {
            return false;
        }
        return true;
    }

    @Override
    public void logSkip(String message) {
        delegate.logSkip(message);
    }

    @Override
    public void logStart(String message) {
        delegate.logStart(message);
    }

    @Override
    public void logComplete(String message) {
        delegate.logComplete(message);
    }

    @Override
    public void logPause(String message) {
        delegate.logPause(message);
    }

    @Override
    public boolean setAppId(String app_id) {
        if(!delegate.setAppId(app_id)) {
            settings.pendingAppId = app_id;
            return false;
        }
        settings.pendingAppId = null;
        return true;
    }

    @Override
    public void logResume(String message) {
        delegate.logResume(message);
    }
}
