/*
 * Routes ad configuration and ad display requests through one shared instance that sits in front
 * of the AdManager, AdManager2, BannerAdManager and related singletons. initialize registers one
 * listener per ad kind on those managers. Each listener reads the matching caller-supplied
 * listener field at event time, so the setters work whether they are called before or after
 * initialize. The handle…Config methods parse a JSON string, hand non-empty arrays to the matching
 * loader, and set a flag that turns later calls into no-ops once data was applied. The show
 * methods choose a path by asking AdManager which unit is available.
 */
package app.ads5;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager2;
import app.ads4.AdCache;
import app.ads4.AdPlaceholder;
import app.ads4.CampaignManager;
import app.ads4.OfferCache;
import app.ads.AdCallback;
import app.callback.PlaybackListener;
import app.callback.ProgressListener;
import app.callback.TaskCallback;
import app.callback.ConfigSetter;
import app.codec.StringDecoder;
import app.context.ContextProvider;
import app.device.DebugLog;
import app.adkit.AdEventListener;
import app.adkit.AdInfo;
import app.adkit.AdItem;
import app.adkit.AdItem2;
import app.adkit.AdListener;
import app.adkit.EventListener;
import app.sdk.SdkFacade;
import app.strings.FeatureFlags;

import com.miterix.fyber.common.log.EventLog;
import com.miterix.fyber.display.MediationSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;

public class AdManager3 {
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final AdManager3 INSTANCE = new AdManager3();
    private static String logTag = "";
    /**
     * The ...Applied flags pair with methods as follows: initConfigApplied guards
     * handleVideoConfig, analyticsConfigApplied guards handleBannerConfig, sdkConfigApplied guards
     * handleAnalyticsConfig, adsConfigApplied guards handleSessionConfig, offerConfigApplied
     * guards handleOfferConfig, rewardConfigApplied guards handleRewardConfig and
     * bannerConfigApplied guards handleInitConfig. No code in this class resets any of them.
     */
    private boolean initConfigApplied = false;
    private boolean analyticsConfigApplied = false;
    /**
     * Public, so code outside this class can read or set it, which changes whether
     * handleAnalyticsConfig does anything.
     */
    public boolean sdkConfigApplied = false;
    private boolean adsConfigApplied = false;
    private boolean offerConfigApplied = false;
    private boolean rewardConfigApplied = false;
    private boolean bannerConfigApplied = false;
    /**
     * A null listener means the event is dropped; every forwarding callback checks for null before
     * calling.
     */
    private PlaybackListener loadListener = null;
    private TaskCallback videoListener = null;
    private ProgressListener interstitialListener = null;
    private ConfigSetter bannerListener = null;
    /**
     * Milliseconds since the epoch, or 0 until the first click or close on the interstitial
     * listener.
     */
    private long lastEventTime = 0;

    static {
        // Set once at class load and used as the tag for every DebugLog call in this class.
        logTag = StringDecoder.decode(new byte[]{}, "");
    }

    private AdManager3() {
    }

    public static AdManager3 getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a load through InterstitialAdManager, then registers on AdManager's interstitial slot
     * a listener that forwards to loadListener: shown goes to onStart, clicked to onStop and
     * closed to onError.
     */
    private void setupVideoCallbacks(Activity activity) {
        InterstitialAdManager.getInstance().load(activity);
        AdManager.getInstance()
                .setInterstitialListener(new AdListener() {
                    @Override
                    public void onAdShown(AdItem item) {
                        if (loadListener != null) {
                            loadListener.onStart(item);
                        }
                    }

                    @Override
                    public void onAdClicked(AdItem item) {
                        if (loadListener != null) {
                            loadListener.onStop(item);
                        }
                        // Click and close both stamp lastEventTime, which getLastEventTime returns
                        // to callers.
                        recordLastEventTime();
                    }

                    @Override
                    public void onAdClosed(AdItem item) {
                        if (loadListener != null) {
                            loadListener.onError(item);
                        }
                        recordLastEventTime();
                    }

                });
    }

    /**
     * Builds an attributes object that holds eventName plus each non-empty optional value under
     * its own key, then wraps it with one fixed entry in an outer object for
     * EventLog.logJsonEvent. Every caller here passes null for param1 and value1, so only
     * eventName and value2 end up in the payload. Any exception is printed and swallowed, so
     * logging never interrupts the show path that called it.
     */
    private void logEvent(String eventName, String param1, String value1, String value2) {
        try {
            JSONObject eventJson = new JSONObject();
            JSONObject attributesJson = new JSONObject();
            attributesJson.put(StringDecoder.decode(new byte[]{}, ""), eventName);
            if (!TextUtils.isEmpty(param1)) {
                attributesJson.put(StringDecoder.decode(new byte[]{}, ""), param1);
            }
            if (!TextUtils.isEmpty(value1)) {
                attributesJson.put(StringDecoder.decode(new byte[]{}, ""), value1);
            }
            if (!TextUtils.isEmpty(value2)) {
                attributesJson.put(StringDecoder.decode(new byte[]{}, ""), value2);
            }
            eventJson.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            eventJson.put(StringDecoder.decode(new byte[]{}, ""), attributesJson);
            EventLog.logJsonEvent(StringDecoder.decode(new byte[]{}, ""), eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers on AdManager's rewarded slot a listener that forwards to interstitialListener:
     * shown goes to onBegin, clicked to onProgress, closed to onFinish and error to onCancel.
     */
    private void setupInterstitialCallbacks(Activity activity) {
        AdManager.getInstance()
                .setRewardedListener(new EventListener() {
                    @Override
                    public void onAdShown(AdItem2 item) {
                        if (interstitialListener != null) {
                            interstitialListener.onBegin(item);
                        }
                    }

                    @Override
                    public void onAdClicked(AdItem2 item) {
                        if (interstitialListener != null) {
                            interstitialListener.onProgress(item);
                        }
                    }

                    @Override
                    public void onAdClosed(AdItem2 item) {
                        if (interstitialListener != null) {
                            interstitialListener.onFinish(item);
                        }
                    }

                    @Override
                    public void onAdError(AdItem2 item) {
                        if (interstitialListener != null) {
                            interstitialListener.onCancel(item);
                        }
                    }
                });
    }

    /**
     * setListener returns the object on which attach is called, so the callbacks are in place
     * before the banner is attached to the container. Each callback passes its message string to a
     * different ConfigSetter method.
     */
    private void setupBanner(Activity activity, ViewGroup container) {
        BannerAdManager.getInstance()
                .setListener(new AdCallback() {
                    @Override
                    public void onAdDisplayed(String message) {
                        if (bannerListener != null) {
                            bannerListener.setLocale(message);
                        }
                    }

                    @Override
                    public void onAdHidden(String message) {
                        if (bannerListener != null) {
                            bannerListener.setUserId(message);
                        }
                    }

                    @Override
                    public void onAdClicked(String message) {
                        if (bannerListener != null) {
                            bannerListener.setRegion(message);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(String message) {
                        if (bannerListener != null) {
                            bannerListener.setChannel(message);
                        }
                    }

                    @Override
                    public void onAdLoaded(String message) {
                        if (bannerListener != null) {
                            bannerListener.setToken(message);
                        }
                    }

                    @Override
                    public void onUserRewarded(String message) {
                        if (bannerListener != null) {
                            bannerListener.setVersion(message);
                        }
                    }
                })
                .attach(activity, container);
    }

    /**
     * Starts a load through RewardedAdManager2, then registers on AdManager's banner slot a
     * listener that forwards each event to a different videoListener method.
     */
    private void setupRewardedCallbacks(Activity activity) {
        RewardedAdManager2.getInstance().load(activity);
        AdManager.getInstance()
                .setBannerListener(new AdEventListener() {
                    @Override
                    public void onAdShown(AdInfo ad) {
                        if (videoListener != null) {
                            videoListener.onRemove(ad);
                        }
                    }

                    @Override
                    public void onAdClicked(AdInfo ad) {
                        if (videoListener != null) {
                            videoListener.onAttach(ad);
                        }
                    }

                    @Override
                    public void onAdClosed(AdInfo ad) {
                        if (videoListener != null) {
                            videoListener.onUpdate(ad);
                        }
                        // Runs even when videoListener is null, so every close updates
                        // InterstitialAdManager's show time.
                        InterstitialAdManager.getInstance().recordShowTime();
                    }

                    @Override
                    public void onAdError(AdInfo ad) {
                        if (videoListener != null) {
                            videoListener.onDetach(ad);
                        }
                    }
                });
    }

    private void recordLastEventTime() {
        lastEventTime = new Date().getTime();
    }

    /**
     * Returns early on empty input, on a prior success, or when none of the three probed keys is
     * present. optJSONArray yields null for missing or non-array values, and each null is skipped.
     * Only initData sets adsConfigApplied, so a config that carries only offer, analytics or event
     * data can be applied again on later calls. Malformed JSON is swallowed without logging.
     */
    public void handleSessionConfig(String config) {
        DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        if (adsConfigApplied) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            if (!json.has(StringDecoder.decode(new byte[]{}, ""))
                    && !json.has(StringDecoder.decode(new byte[]{}, ""))
                    && !json.has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }
            JSONArray initData = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray analyticsData = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray eventData = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray offerData = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            if (initData != null && initData.length() > 0) {
                AdManager.getInstance().loadBannerConfig(initData);
                adsConfigApplied = true;
            }
            // Offer data takes precedence: analyticsData is used only when offerData is null or
            // empty, and both depend on the SDK feature flag.
            if (FeatureFlags.isSdkEnabled()) {
                if (offerData != null && offerData.length() > 0) {
                    OfferCache.getInstance().parseOffers(offerData);
                } else if (analyticsData != null && analyticsData.length() > 0) {
                    // This is the fully qualified analytics.sdk.SdkFacade, not the imported
                    // app.sdk.SdkFacade that handleRewardConfig calls.
                    analytics.sdk.SdkFacade.loadRequests(analyticsData);
                }
            }
            if (eventData != null && eventData.length() > 0) {
                AdPlaceholder.getInstance().onLoad(eventData);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Without an Activity argument, the context comes from ContextProvider.getContext().
     */
    public void setBannerPosition(int position) {
        BannerAdManager.getInstance().show(ContextProvider.getContext(), position);
    }

    public void setBannerPosition(Activity activity, int position) {
        BannerAdManager.getInstance().show(activity, position);
    }

    /**
     * The mediation SDK is initialised before any listener is registered. The forwarding described
     * above only starts after this runs, and calling it again repeats every step.
     */
    public void initialize(Activity activity, ViewGroup container) {
        MediationSdk.initAppLovin(activity);
        setupInterstitialCallbacks(activity);
        setupRewardedCallbacks(activity);
        setupVideoCallbacks(activity);
        setupBanner(activity, container);
    }

    /**
     * Unlike the other show methods, this one skips the availability check, calls
     * onVisibilityChanged with false and always takes the showInterstitial path.
     */
    public void showAd(Activity activity, String unitId) {
        if (loadListener != null) {
            loadListener.onVisibilityChanged(false);
        }
        AdManager.getInstance().showInterstitial(activity, unitId);
    }

    public void setLoadListener(PlaybackListener listener) {
        this.loadListener = listener;
    }

    public void setVideoListener(TaskCallback callback) {
        this.videoListener = callback;
    }

    public void setInterstitialListener(ProgressListener listener) {
        this.interstitialListener = listener;
    }

    public void setBannerListener(ConfigSetter listener) {
        this.bannerListener = listener;
    }

    /**
     * Checks only the interstitial side; canShowAd also checks the banner side.
     */
    public boolean isAdAvailable(String unitId) {
        return AdManager.getInstance().isInterstitialAvailable(unitId);
    }

    /**
     * When AdManager reports the unit as banner-available it goes through showAd; otherwise
     * loadListener gets onVisibilityChanged(true) before showInterstitial. showAdWithActivity,
     * showInterstitialAd and showInterstitialWithActivity follow the same branch.
     */
    public void showRewardedAd(String unitId) {
        if (AdManager.getInstance().isBannerAvailable(unitId)) {
            AdManager.getInstance().showAd(ContextProvider.getContext(), unitId);
        } else {
            if (loadListener != null) {
                loadListener.onVisibilityChanged(true);
            }
            AdManager.getInstance().showInterstitial(ContextProvider.getContext(), unitId);
        }
    }

    public long getLastEventTime() {
        return lastEventTime;
    }

    public void showAdWithActivity(Activity activity, String unitId) {
        if (AdManager.getInstance().isBannerAvailable(unitId)) {
            AdManager.getInstance().showAd(activity, unitId);
        } else {
            if (loadListener != null) {
                loadListener.onVisibilityChanged(true);
            }
            AdManager.getInstance().showInterstitial(activity, unitId);
        }
    }

    public boolean canShowAd(String unitId) {
        return AdManager.getInstance().isBannerAvailable(unitId) || isAdAvailable(unitId);
    }

    /**
     * Follows the same pattern as handleSessionConfig. Only adData sets rewardConfigApplied, and
     * campaignData takes precedence over eventData when the SDK flag is on.
     */
    public void handleRewardConfig(String config) {
        DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        if (rewardConfigApplied) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            if (!json.has(StringDecoder.decode(new byte[]{}, ""))
                    && !json.has(StringDecoder.decode(new byte[]{}, ""))
                    && !json.has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }
            JSONArray adData = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray eventData = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray campaignData = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            if (adData != null && adData.length() > 0) {
                AdManager.getInstance().loadInterstitialConfig(adData);
                rewardConfigApplied = true;
            }
            if (FeatureFlags.isSdkEnabled()) {
                if (campaignData != null && campaignData.length() > 0) {
                    CampaignManager.getInstance().parseCampaigns(campaignData);
                } else if (eventData != null && eventData.length() > 0) {
                    // This is the imported app.sdk.SdkFacade, a different class from the
                    // analytics.sdk.SdkFacade used elsewhere in this file.
                    SdkFacade.loadAds(eventData);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void showAdDefault(String unitId) {
        showAd(ContextProvider.getContext(), unitId);
    }

    public void showInterstitialAd(String unitId) {
        // Logged before the availability check, so each call is recorded whichever path is taken.
        logEvent(StringDecoder.decode(new byte[]{}, ""), null, null, unitId);
        if (AdManager.getInstance().isBannerAvailable(unitId)) {
            AdManager.getInstance().showAd(ContextProvider.getContext(), unitId);
        } else {
            if (loadListener != null) {
                loadListener.onVisibilityChanged(true);
            }
            AdManager.getInstance().showInterstitial(ContextProvider.getContext(), unitId);
        }
    }

    public void destroyBanner() {
        BannerAdManager.getInstance().destroy();
    }

    public void showInterstitialWithActivity(Activity activity, String unitId) {
        logEvent(StringDecoder.decode(new byte[]{}, ""), null, null, unitId);
        if (AdManager.getInstance().isBannerAvailable(unitId)) {
            AdManager.getInstance().showAd(activity, unitId);
        } else {
            if (loadListener != null) {
                loadListener.onVisibilityChanged(true);
            }
            AdManager.getInstance().showInterstitial(activity, unitId);
        }
    }

    public void logOfferEvent(String offerId) {
        logEvent(StringDecoder.decode(new byte[]{}, ""), null, null, offerId);
    }

    /**
     * When the SDK flag is off or the key is missing, it returns without setting
     * offerConfigApplied, so a later call can still apply. The flag is set only after a non-empty
     * array is handed to SdkFacade.
     */
    public void handleOfferConfig(String config) {
        DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        if (offerConfigApplied) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            if (!FeatureFlags.isSdkEnabled() || !json.has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }
            JSONArray eventData = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            if (eventData != null && eventData.length() > 0) {
                analytics.sdk.SdkFacade.noopEvents(eventData);
                offerConfigApplied = true;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Refreshes ad state only while AdManager reports a rewarded ad as available, which is the
     * same check isReady makes.
     */
    public void showIfReady() {
        if (isReady()) {
            AdManager.getInstance().refreshAdsState();
        }
    }

    /**
     * Passes the raw string to AdManager2 without parsing it. The flag is set straight after, so
     * the first non-empty string wins regardless of its content.
     */
    public void handleAnalyticsConfig(String config) {
        DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        if (sdkConfigApplied) {
            return;
        }
        AdManager2.getInstance().setConfig(config);
        sdkConfigApplied = true;
    }

    /**
     * Unlike the other handlers, it sets its flag once all loads finish without an exception, even
     * if every array was absent. A parse or load failure is printed and leaves the flag false, so
     * a later call can try again.
     */
    public void handleBannerConfig(String config) {
        DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        if (analyticsConfigApplied) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            JSONArray bannerData = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray splashData = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray loginData = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray pauseData = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray splashExitData = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            // Each slot falls back to the shared default units when it has no own list
            if (splashData != null && splashData.length() > 0) {
                AdManager2.getInstance().loadAdUnits(splashData, StringDecoder.decode(new byte[]{}, ""));
            } else {
                // bannerData may itself be null here, and it is passed on as is.
                AdManager2.getInstance().loadAdUnits(bannerData, StringDecoder.decode(new byte[]{}, ""));
            }
            if (loginData != null && loginData.length() > 0) {
                AdManager2.getInstance().loadAdUnits(loginData, StringDecoder.decode(new byte[]{}, ""));
            } else {
                AdManager2.getInstance().loadAdUnits(bannerData, StringDecoder.decode(new byte[]{}, ""));
            }
            if (pauseData != null && pauseData.length() > 0) {
                AdManager2.getInstance().loadAdUnits(pauseData, StringDecoder.decode(new byte[]{}, ""));
            } else {
                AdManager2.getInstance().loadAdUnits(bannerData, StringDecoder.decode(new byte[]{}, ""));
            }
            // The fourth slot is loaded only when the banner feature is on. For example, a config
            // with only a banner array of two units and the flag on leads to four loadAdUnits
            // calls, each with that same array under a different slot key.
            if (FeatureFlags.isBannerEnabled()) {
                if (splashExitData != null && splashExitData.length() > 0) {
                    AdManager2.getInstance().loadAdUnits(splashExitData, StringDecoder.decode(new byte[]{}, ""));
                } else {
                    AdManager2.getInstance().loadAdUnits(bannerData, StringDecoder.decode(new byte[]{}, ""));
                }
            }
            // Reached only when every loadAdUnits call above returned without throwing.
            analyticsConfigApplied = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logBannerEvent(String bannerId) {
        logEvent(StringDecoder.decode(new byte[]{}, ""), null, null, bannerId);
    }

    public boolean isReady() {
        return AdManager.getInstance().isRewardedAvailable();
    }

    /**
     * Expects a top-level JSON array, not an object. With the SDK flag off, or with an empty array
     * such as "[]", the flag stays false and a later call is processed.
     */
    public void handleVideoConfig(String config) {
        DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        if (initConfigApplied) {
            return;
        }
        try {
            if (FeatureFlags.isSdkEnabled()) {
                JSONArray eventArray = new JSONArray(config);
                if (eventArray.length() > 0) {
                    analytics.sdk.SdkFacade.noopArray(eventArray);
                    initConfigApplied = true;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The banner feature check comes before the applied check and logs the reason for skipping.
     * After that, one of two keys must be present. Only a non-empty adData sets
     * bannerConfigApplied, and eventData reaches AdCache only when the SDK flag is on.
     */
    public void handleInitConfig(String config) {
        DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        if (!FeatureFlags.isBannerEnabled()) {
            DebugLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (bannerConfigApplied) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            if (!json.has(StringDecoder.decode(new byte[]{}, ""))
                    && !json.has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }
            JSONArray adData = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray eventData = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            if (adData != null && adData.length() > 0) {
                AdManager.getInstance().loadRewardedConfig(adData);
                bannerConfigApplied = true;
            }
            if (FeatureFlags.isSdkEnabled() && eventData != null && eventData.length() > 0) {
                AdCache.getInstance().setAdUnits(eventData);
            }
        } catch (Exception ignored) {
        }
    }
}
