/*
 * Wraps the Bigo ads SDK as a single shared manager for one rewarded-video slot and one
 * interstitial slot. init stores the context and slot ids and starts the SDK; once the SDK reports
 * it is ready, the manager is marked initialized and one ad of each kind is prefetched. Each kind
 * keeps a cached ad, a loading flag with an 8-second main-thread timeout, and an impressed flag,
 * and a close or interaction error clears the cache and starts a new load. Callers poll the ready
 * methods, which also start a load when nothing is cached, then call the show methods, while SDK
 * events are logged through EventLog and forwarded to one AdCallback.
 */
package ads;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.miterix.fyber.common.log.EventLog;

import app.settings.SettingsManager;
import events.Dispatcher;
import util.StringDecoder;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class BigoAdManager {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created lazily by getInstance and never reset by this class.
     */
    private static BigoAdManager instance = null;
    /**
     * Set by init before any early return; the load paths only read it after initialized is true,
     * which init's SDK callback sets.
     */
    private Context context;
    private boolean initialized = false;
    private boolean debuggable = false;
    /**
     * True from the ad's impression until it closes or errors; while true loadRewardAd refuses to
     * start a load, so the ad on screen is not replaced.
     */
    private boolean rewardImpressed = false;
    /**
     * A non-null value means an ad is ready to show; it is cleared on close, on an interaction
     * error or on a load error.
     */
    private RewardVideoAd rewardVideoAd;
    private String rewardSlotId = null;
    private void setRewardSlotId(String mRewardSlotId){
        rewardSlotId = mRewardSlotId;
    }
    /**
     * Blocks overlapping loads; cleared by the load callbacks or by rewardTimeout, so a request
     * that never calls back cannot block loading forever.
     */
    private boolean rewardLoading = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Resets only the flag and leaves the SDK request running, so a late onAdLoaded can still
     * cache an ad.
     */
    private Runnable rewardTimeout = new Runnable() {
        @Override
        public void run() {
            rewardLoading = false;
        }
    };
    /**
     * Interstitial counterparts of the reward fields above, with the same rules.
     */
    private boolean interstitialImpressed = false;
    private InterstitialAd interstitialAd;
    private String interstitialSlotId = null;
    private void setInterstitialSlotId(String mInterstitialSlotId){
        interstitialSlotId = mInterstitialSlotId;
    }
    private boolean interstitialLoading = false;
    private Runnable interstitialTimeout = new Runnable() {
        @Override
        public void run() {
            interstitialLoading = false;
        }
    };

    /**
     * A single callback shared by both ad kinds; its methods take no kind argument, so e.g.
     * onAdClosed looks the same for a reward close and an interstitial close.
     */
    private AdCallback listener;

    private BigoAdManager() {
    }

    public static BigoAdManager getInstance() {
        if (instance == null) {
            instance = new BigoAdManager();
        }
        return instance;
    }

    /**
     * Returns early when appId is empty or equals the decoded string, leaving initialized false so
     * every later load and ready check stays inert; slot ids are stored before the SDK starts
     * because the prefetch in the callback reads them.
     */
    public void init(Application application, String appId, String rewardSlotId, String interstitialSlotId) {
        context = application;

        if (TextUtils.isEmpty(appId) || TextUtils.equals(appId, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }
        debuggable = isDebuggable(context);
        setRewardSlotId(rewardSlotId);
        setInterstitialSlotId(interstitialSlotId);

        BigoAdSdk.initialize(context, buildAdConfig(appId), new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
                // Load ad here to prefetch ad and cache it.
                Dispatcher.getInstance().finish(appId);
                // Must be set before the two loads, since each returns at once while initialized
                // is false.
                initialized = true;
                loadRewardAd();
                loadInterstitialAd();
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null silences callbacks because every call site
     * checks for null.
     */
    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    /**
     * Returns silently, in this order, when not initialized, when the slot id is blank or equals
     * the decoded string, when a load is in flight, when offline, or while the current ad is
     * impressed; the flag is set before the request so repeated ready checks do not stack
     * requests.
     */
    private void loadRewardAd() {
        if (!initialized) return;
        if (TextUtils.isEmpty(rewardSlotId) || TextUtils.equals(rewardSlotId, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }

        if (rewardLoading) return;
        if (!isNetworkAvailable(context)) return;
        if (rewardImpressed) return;
        rewardLoading = true;

        RewardVideoAdRequest request = new RewardVideoAdRequest.Builder().withSlotId(rewardSlotId).build();
        RewardVideoAdLoader.Builder builder = new RewardVideoAdLoader.Builder().withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
            @Override
            public void onAdLoaded(RewardVideoAd ad) {
                // Cancels the pending timeout before caching the ad.
                clearRewardLoading();
                rewardVideoAd = ad;
                // Attaches the interaction listener before the caller hears of the ad, so an ad
                // shown straight from onAdLoaded still reports its events.
                rewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener() {
                    @Override
                    public void onAdOpened() {
                        reportEvent(TAG, StringDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public void onAdImpression() {
                        logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0, "", "", StringDecoder.decode(new byte[]{}, ""), rewardSlotId);
                        rewardImpressed = true;
                        if (listener != null) {
                            listener.onAdImpression();
                        }
                    }

                    @Override
                    public void onAdError(AdError error) {
                        // Resets impressed and the cache before retrying, since loadRewardAd would
                        // otherwise stop at the impressed guard; without a network the retry does
                        // nothing.
                        clearRewardLoading();
                        rewardImpressed = false;
                        rewardVideoAd = null;
                        if (listener != null) {
                            listener.onAdError(error);
                        }
                        loadRewardAd();
                    }

                    @Override
                    public void onAdClosed() {
                        logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0, "", "", StringDecoder.decode(new byte[]{}, ""), rewardSlotId);
                        reportEvent(TAG, StringDecoder.decode(new byte[]{}, ""));
                        // Impressed and the cache are cleared before loadRewardAd so the reload
                        // passes the impressed guard.
                        rewardImpressed = false;
                        rewardVideoAd = null;
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                        clearRewardLoading();
                        loadRewardAd();
                    }

                    @Override
                    public void onAdRewarded() {
                        // The cached ad is kept here; it is only dropped when onAdClosed or
                        // onAdError follows.
                        logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0, "", "", StringDecoder.decode(new byte[]{}, ""), rewardSlotId);
                        reportEvent(TAG, StringDecoder.decode(new byte[]{}, ""));
                        //激励
                        if (listener != null) {
                            listener.onAdRewarded();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0, "", "", StringDecoder.decode(new byte[]{}, ""), rewardSlotId);
                        reportEvent(TAG, StringDecoder.decode(new byte[]{}, ""));
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }
                });
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onError(AdError error) {
                // A failed load is not retried here; the next attempt comes from
                // isRewardVideoReady or another trigger.
                rewardVideoAd = null;
                clearRewardLoading();
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
        RewardVideoAdLoader rewardAdLoader = builder.build();
        rewardAdLoader.loadAd(request);
        // Unless a callback removes it first, the runnable forces the flag false 8000 ms after
        // loadAd returns.
        mainHandler.postDelayed(rewardTimeout, 8000);
    }

    // 判断是否有可用网络
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        // Needs an active network that reports available; then on API 21+ one non-VPN network in
        // CONNECTED state is required, so a device whose only connected network is a VPN counts as
        // offline, while older versions accept any connected network; any exception yields false.
        try {
            // The service name comes from StringDecoder and the result is cast to
            // ConnectivityManager; a null manager counts as offline.
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (mgr == null) return false;
            NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
            if (networkInfo == null) return false;// 无网络
            if (!networkInfo.isAvailable()) return false;// 不可用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (Network network : mgr.getAllNetworks()) {
                    NetworkInfo networkInfo1 = mgr.getNetworkInfo(network);
                    if (networkInfo1 != null && networkInfo1.getType() != ConnectivityManager.TYPE_VPN && networkInfo1.getState().equals(NetworkInfo.State.CONNECTED)) {
                        // VPN无效
                        return true;
                    }
                }
            } else {
                // 低于21版本
                NetworkInfo[] networkInfos = mgr.getAllNetworkInfo();
                if (networkInfos == null) return false;
                for (NetworkInfo info : networkInfos) {
                    if (info.isConnected()) return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing when no ad is cached; the ad stays cached until onAdClosed or onAdError, so a
     * repeat call before then calls show on the same ad.
     */
    public void showRewardVideo() {
        if (rewardVideoAd != null) { // 判断激励化视频是否加载
            rewardVideoAd.show();
        }
    }

    /**
     * Has a side effect: an empty cache starts a load and returns false, so callers must poll
     * again once the ad arrives.
     */
    public boolean isRewardVideoReady() {
        if (rewardVideoAd != null) {
            return true;
        } else {
            loadRewardAd();
            return false;
        }
    }

    /**
     * Removing the pending timeout matters: a stale runnable left posted could later clear the
     * flag while a newer load is running.
     */
    private void clearRewardLoading() {
        try {
            rewardLoading = false;
            mainHandler.removeCallbacks(rewardTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guards and timeout scheme as loadRewardAd, applied to the interstitial slot.
     */
    private void loadInterstitialAd() {
        if (!initialized) return;
        if (TextUtils.isEmpty(interstitialSlotId) || TextUtils.equals(interstitialSlotId, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }

        if (interstitialLoading) return;
        if (!isNetworkAvailable(context)) return;
        if (interstitialImpressed) return;
        interstitialLoading = true;

        InterstitialAdRequest request = new InterstitialAdRequest.Builder().withSlotId(interstitialSlotId).build();
        InterstitialAdLoader.Builder builder = new InterstitialAdLoader.Builder().withAdLoadListener(new AdLoadListener<InterstitialAd>() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                // Unlike the reward path, a successful interstitial load does not call
                // listener.onAdLoaded.
                interstitialAd = ad;
                clearInterstitialLoading();
                interstitialAd.setAdInteractionListener(new AdInteractionListener() {
                    @Override
                    public void onAdError(@NonNull AdError error) {
                        clearInterstitialLoading();
                        interstitialImpressed = false;
                        interstitialAd = null;
                        if (listener != null) {
                            listener.onAdError(error);
                        }
                        // Impressed and the cache were reset above, so this retry can pass the
                        // impressed guard.
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdImpression() {
                        interstitialImpressed = true;
                        reportEvent(TAG, StringDecoder.decode(new byte[]{}, ""));
                        logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), interstitialSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0, "", "", StringDecoder.decode(new byte[]{}, ""), interstitialSlotId);
                        if (listener != null) {
                            listener.onAdImpression();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), interstitialSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0, "", "", StringDecoder.decode(new byte[]{}, ""), interstitialSlotId);
                        reportEvent(TAG, StringDecoder.decode(new byte[]{}, ""));
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        reportEvent(TAG, StringDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public void onAdClosed() {
                        // The listener runs before the cache is cleared, so isInterstitialReady
                        // called inside onAdClosed still returns true.
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                        reportEvent(TAG, StringDecoder.decode(new byte[]{}, ""));
                        logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), interstitialSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0, "", "", StringDecoder.decode(new byte[]{}, ""), interstitialSlotId);
                        interstitialImpressed = false;
                        interstitialAd = null;
                        clearInterstitialLoading();
                        loadInterstitialAd();
                    }
                });
            }

            @Override
            public void onError(@NonNull AdError adError) {
                // A failed interstitial load clears state only: no listener call and no retry.
                interstitialAd = null;
                clearInterstitialLoading();
            }
        });
        InterstitialAdLoader interstitialAdLoader = builder.build();
        interstitialAdLoader.loadAd(request);
        mainHandler.postDelayed(interstitialTimeout, 8000);
    }

    /**
     * Same contract as isRewardVideoReady: false plus a load attempt when nothing is cached.
     */
    public boolean isInterstitialReady() {
        if (interstitialAd != null) {
            return true;
        } else {
            loadInterstitialAd();
            return false;
        }
    }

    public void showInterstitial() {
        if (interstitialAd != null) { // 判断插屏广告是否加载
            interstitialAd.show();
        }
    }

    /**
     * Same role as clearRewardLoading, for the interstitial flag and timeout.
     */
    private void clearInterstitialLoading() {
        try {
            interstitialLoading = false;
            mainHandler.removeCallbacks(interstitialTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the label from SettingsManager; when it is empty the config carries only the app id
     * and debug flag, otherwise the label is added as an extra under a decoded key.
     */
    private AdConfig buildAdConfig(String appId) {
        String label = SettingsManager.getInstance().getLabel();
        if (TextUtils.isEmpty(label))
            return new AdConfig.Builder()
                    .setAppId(appId)
                    .setDebug(isDebuggable(context))
                    .build();
        return new AdConfig.Builder()
                .setAppId(appId)
                .setDebug(isDebuggable(context))
                .addExtra(StringDecoder.decode(new byte[]{}, ""), label)
                .build();
    }

    /**
     * Passes all ten arguments unchanged to EventLog.logClientEvent; the call sites pass 0 as
     * value, empty strings for key6 and key7, and the slot id as both key3 and key9.
     */
    private void logEvent(String key1, String key2, String key3, String key4, String key5, double value, String key6, String key7, String key8, String key9) {
        EventLog.logClientEvent(key1, key2, key3, key4, key5, value, key6, key7, key8, key9);
    }

    private void reportEvent(String key1, String key2) {
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application's flags; for example, flags 0x2 AND 0x2
     * gives 2, which is nonzero, so the result is true.
     */
    private boolean isDebuggable(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
