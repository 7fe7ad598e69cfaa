package admanager;

import android.app.Activity;
import android.view.ViewGroup;

import app.adkit.AdInfo;
import app.adkit.AdItem;
import app.adkit.AdItem2;
import app.adkit.EventListener;
import app.ads.AdCallback;
import app.ads.AppOpenAd;
import app.ads.AppOpenAdManager;
import app.ads.AppOpenAdManager2;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.ads.RewardedAdManager2;
import app.ads4.AdCache;
import app.ads4.BidQueue;
import app.ads5.AdManager2;
import app.ads5.AdManager3;
import app.callback.ConfigSetter;
import app.callback.PlaybackListener;
import app.callback.ProgressListener;
import app.callback.TaskCallback;
import requests.RequestCallback;
import tracking.EventCallback;
import tracking.ImpressionCallback;
import updates.UpdateCallback;

/**
 * The ads' start in the game's Activity and the game's listeners to them. The MAX ads' events reach the
 * config setters as the MAX banner's reach the banner listener of {@link AdManager3} (loaded as the token,
 * displayed as the locale, hidden as the user id, clicked as the region, failed as the channel, rewarded
 * as the version): the rewarded ads' the config setter, the interstitials' and the native slots' the
 * session listener, the banner's, the app-open ads' and the app-open slots' the event listener. The
 * interstitial list's, the first list's and the third list's events reach the request, update and
 * impression listeners (as do the shows and clicks of the unit cache and the bid queue), and the banner
 * slots' the event-track listener, each by the unit's name, callback for callback in the order the
 * listeners declare them.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    private static String name(AdItem item) {
        return item == null ? "" : item.getName();
    }

    private static String name(AdInfo info) {
        return info == null ? "" : info.getName();
    }

    private static String name(AdItem2 item) {
        return item == null ? "" : item.getName();
    }

    /** The ads start in the game's Activity: MAX, its interstitial and rewarded ads, the banners. */
    public void initBanner(Activity activity, ViewGroup container) {
        AdManager2.getInstance().showBanner(activity, container);
    }

    /** A MAX ad's events as a config setter hears them. */
    private static AdCallback toSetter(final ConfigSetter listener) {
        return new AdCallback() {
            @Override
            public void onAdDisplayed(String unit) {
                listener.setLocale(unit);
            }

            @Override
            public void onAdHidden(String unit) {
                listener.setUserId(unit);
            }

            @Override
            public void onUserRewarded(String unit) {
                listener.setVersion(unit);
            }

            @Override
            public void onAdLoaded(String unit) {
                listener.setToken(unit);
            }

            @Override
            public void onAdLoadFailed(String unit) {
                listener.setChannel(unit);
            }

            @Override
            public void onAdClicked(String unit) {
                listener.setRegion(unit);
            }
        };
    }

    public void setConfigSetter(ConfigSetter listener) {
        RewardedAdManager2.getInstance().setListener(toSetter(listener));
        RewardedAdManager.getInstance().setListener(toSetter(listener));
    }

    public void addSessionListener(ConfigSetter listener) {
        InterstitialAdManager.getInstance().setListener(toSetter(listener));
        AppOpenAdManager2.getInstance().setListener(toSetter(listener));
        AdManager2.getInstance().setSecondaryListener(listener);
    }

    public void addEventListener(ConfigSetter listener) {
        AdManager3.getInstance().setBannerListener(listener);
        AppOpenAdManager.getInstance().setListener(toSetter(listener));
        AppOpenAd.getInstance().setListener(toSetter(listener));
        AdManager2.getInstance().setPrimaryListener(listener);
    }

    public void addRequestListener(final RequestCallback listener) {
        AdManager3.getInstance().setLoadListener(new PlaybackListener() {
            @Override
            public void onStart(AdItem item) {
                listener.onRequestFilled(name(item));
            }

            @Override
            public void onStop(AdItem item) {
                listener.onRequestFailed(name(item));
            }

            @Override
            public void onError(AdItem item) {
                listener.onRequestExpired(name(item));
            }

            @Override
            public void onVisibilityChanged(boolean active) {
                listener.onRequestClosed(String.valueOf(active));
            }
        });
    }

    public void addUpdateListener(final UpdateCallback listener) {
        AdManager3.getInstance().setVideoListener(new TaskCallback() {
            @Override
            public void onAttach(AdInfo info) {
            }

            @Override
            public void onDetach(AdInfo info) {
            }

            @Override
            public void onUpdate(AdInfo info) {
                listener.onUpdate(name(info));
            }

            @Override
            public void onRemove(AdInfo info) {
            }
        });
    }

    public void addImpressionListener(final ImpressionCallback listener) {
        EventListener units = new EventListener() {
            @Override
            public void onAdShown(AdItem2 item) {
                listener.onImpression(name(item));
            }

            @Override
            public void onAdClicked(AdItem2 item) {
                listener.onClick(name(item));
            }
        };
        AdCache.getInstance().setListener(units);
        BidQueue.getInstance().setListener(units);
        AdManager3.getInstance().setInterstitialListener(new ProgressListener() {
            @Override
            public void onBegin(AdItem2 item) {
                listener.onImpression(name(item));
            }

            @Override
            public void onProgress(AdItem2 item) {
                listener.onClick(name(item));
            }

            @Override
            public void onFinish(AdItem2 item) {
            }

            @Override
            public void onCancel(AdItem2 item) {
            }
        });
    }

    public void addEventTrackListener(final EventCallback listener) {
        AdManager2.getInstance().setBannerListener(new ConfigSetter() {
            @Override
            public void setUserId(String id) {
                listener.onEvent(id);
            }

            @Override
            public void setChannel(String key) {
                listener.onEvent(key);
            }

            @Override
            public void setVersion(String key) {
                listener.onEvent(key);
            }

            @Override
            public void setToken(String key) {
                listener.onEvent(key);
            }

            @Override
            public void setRegion(String key) {
                listener.onEvent(key);
            }

            @Override
            public void setLocale(String key) {
                listener.onEvent(key);
            }
        });
    }
}
