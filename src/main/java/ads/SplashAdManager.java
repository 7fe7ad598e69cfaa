/*
 * Loads and shows a splash ad for one slot through the ad SDK. Load results go to an optional
 * AdLoadListener and display events to an optional SplashAdInteractionListener, while clicks and
 * impressions are logged to the client event log. configure stores the ids and the autoReload
 * flag, then either marks the SDK ready or registers with the Dispatcher so that onComplete can
 * start loading later. loadAd sends a request only when the SDK is ready, the slot is set, no
 * request is pending, a network is connected and no ad is on screen. No timeout exists here: load
 * results and a close alone clear the loading flag, and autoReload decides whether the next ad is
 * fetched after a close, finish or skip.
 */
package ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.miterix.fyber.common.log.EventLog;

import events.Dispatcher;
import events.Listener;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;
import app.AppContext;
import text.StringDecoder;

/**
 * Implements Listener so that configure can register it with the Dispatcher while the SDK is not
 * yet initialized.
 */
public class SplashAdManager implements Listener {
    private static String tag = StringDecoder.decode(new byte[] {}, "");
    /**
     * The loaded ad waiting to be shown; it is nulled at impression and on load error.
     */
    private SplashAd splashAd;
    /**
     * The caller's receiver for load success and failure; it is called after this class has
     * updated its own state.
     */
    private AdLoadListener<SplashAd> loadListener;
    /**
     * The caller's receiver for display events; each SDK interaction callback, onAdOpened
     * included, is passed on to it when it is set.
     */
    private SplashAdInteractionListener interactionListener;

    /**
     * Cleared only by onAdLoaded, onError or onAdClosed; nothing here times it out, so every
     * loadAd returns early until one of those runs.
     */
    private boolean loading = false;
    /**
     * Set by configure when the SDK is already initialized, or by onComplete; loadAd does nothing
     * before that.
     */
    private boolean sdkReady = false;
    /**
     * Computed in configure from the application's FLAG_DEBUGGABLE bit.
     */
    private boolean debuggable = false;
    /**
     * True from impression until the ad is closed, finished, skipped or fails to display, or until
     * a load fails; loadAd refuses to fetch while it is set.
     */
    private boolean adShown = false;

    private String slotId = null;
    private String appId = null;
    /**
     * Decides whether close, finish and skip fetch the next ad; display errors reload regardless
     * of it.
     */
    private boolean autoReload = false;

    /**
     * Configures without autoReload, so an initialized SDK gets no request until loadAd or
     * isAdReady is called.
     */
    public SplashAdManager(String appId, String slotId) {

        configure(appId, slotId, false);
    }

    private void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit in the application's flags.
     */
    private boolean isDebuggable(Context ctx) {
        return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void logInfo(String tag, String message) {}

    @TargetApi(21)
    private static boolean isNetworkAvailable(Context context) {
        try {
            // The system service is cast to ConnectivityManager; a null service, a missing or
            // unavailable active network, or any exception ends in false.
            ConnectivityManager conn =
                    (ConnectivityManager)
                            context.getSystemService(StringDecoder.decode(new byte[] {}, ""));
            if (conn == null) {
                return false;
            }
            NetworkInfo activeNetwork = conn.getActiveNetworkInfo();
            if (activeNetwork == null) {
                return false;
            } else if (!activeNetwork.isAvailable()) {
                return false;
            }
            // On API 21 and later the method returns true as soon as one non-VPN network reports
            // CONNECTED; for example, Wi-Fi plus a VPN gives true from the Wi-Fi entry, while a
            // lone VPN gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = conn.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo networkInfo = conn.getNetworkInfo(network);
                    if (networkInfo != null
                            && networkInfo.getType() != ConnectivityManager.TYPE_VPN
                            && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            } else {
                // The pre-21 path accepts any connected entry, with no VPN filter, and treats a
                // null list as offline.
                NetworkInfo[] activeNetworks = conn.getAllNetworkInfo();
                if (activeNetworks == null) {
                    return false;
                }

                for (NetworkInfo networkInfo : activeNetworks) {
                    if (networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Passes its ten arguments to the client event log in the same order.
     */
    private void trackEvent(
            String event,
            String method,
            String adType,
            String adId,
            String cpk,
            double value,
            String currency,
            String placement,
            String network,
            String requestId) {
        EventLog.logClientEvent(
                event, method, adType, adId, cpk, value, currency, placement, network, requestId);
    }

    private void setAutoReload(boolean autoReload) {
        this.autoReload = autoReload;
    }

    @Override
    public void onUpdate(int i, String s) {}

    @Override
    public void onComplete() {
        // Completion callback: sets the SDK as ready and requests at once, even when autoReload is
        // false.
        sdkReady = true;
        loadAd();
    }

    /**
     * With no ad held it calls loadAd, yet it still returns false for this call.
     */
    public boolean isAdReady() {
        if (splashAd != null) {
            return true;
        } else {
            loadAd();
            return false;
        }
    }

    /**
     * Shows the held ad, or does nothing, without starting a load.
     */
    public void show() {
        if (splashAd != null) {
            splashAd.show();
        }
    }

    public void loadAd() {
        // Each guard returns silently, in this order: SDK not ready, slot unset or equal to the
        // decoded comparison value, request already pending, no connected network, ad on screen.
        if (!sdkReady) {
            return;
        } else if (TextUtils.isEmpty(slotId)
                || TextUtils.equals(slotId, StringDecoder.decode(new byte[] {}, ""))) {
            return;
        } else if (loading) {
            return;
        } else if (!isNetworkAvailable(AppContext.getContext())) {
            return;
        } else if (adShown) {
            return;
        } else {
            // Set before the request is built, so overlapping calls are turned away until a result
            // arrives.
            loading = true;
            SplashAdRequest adRequest =
                    new SplashAdRequest.Builder().withSlotId(slotId).build();

            SplashAdLoader loader =
                    new SplashAdLoader.Builder()
                            .withAdLoadListener(
                                    new AdLoadListener<SplashAd>() {
                                        @Override
                                        public void onAdLoaded(@NonNull SplashAd ad) {
                                            // Clears loading and stores the ad first, so this
                                            // state is already in place when
                                            // loadListener.onAdLoaded runs below.
                                            loading = false;
                                            splashAd = ad;

                                            // The interaction listener is attached before
                                            // loadListener hears of the ad, so a show started from
                                            // that callback still reports its events.
                                            splashAd.setAdInteractionListener(
                                                    new SplashAdInteractionListener() {
                                                        @Override
                                                        public void onAdClicked() {
                                                            // Passes the click on first, then logs it with
                                                            // slotId in the third and last positions and a zero
                                                            // value.
                                                            if (interactionListener != null) {
                                                                interactionListener.onAdClicked();
                                                            }
                                                            trackEvent(
                                                                    StringDecoder.decode(new byte[] {}, ""),
                                                                    StringDecoder.decode(new byte[] {}, ""),
                                                                    slotId,
                                                                    StringDecoder.decode(new byte[] {}, ""),
                                                                    StringDecoder.decode(new byte[] {}, ""),
                                                                    0,
                                                                    "",
                                                                    "",
                                                                    StringDecoder.decode(new byte[] {}, ""),
                                                                    slotId);
                                                        }

                                                        @Override
                                                        public void onAdClosed() {
                                                            // adShown and loading are cleared before the
                                                            // optional reload because loadAd returns early while
                                                            // either is set; with autoReload true, for example,
                                                            // leaving adShown set would make the reload do
                                                            // nothing.
                                                            adShown = false;
                                                            loading = false;
                                                            if (interactionListener != null) {
                                                                interactionListener.onAdClosed();
                                                            }
                                                            if (autoReload) {
                                                                loadAd();
                                                            }
                                                        }

                                                        @Override
                                                        public void onAdError(
                                                                @NonNull AdError adError) {
                                                            // A display error always reloads, whatever
                                                            // autoReload says; adShown is cleared first so the
                                                            // request passes loadAd's guard, but loading is left
                                                            // as it is, so a pending request still blocks it.
                                                            adShown = false;
                                                            if (interactionListener != null) {
                                                                interactionListener.onAdError(adError);
                                                            }
                                                            loadAd();
                                                        }

                                                        @Override
                                                        public void onAdFinished() {
                                                            // Finish follows the close path but leaves loading
                                                            // alone; it reloads only when autoReload is set.
                                                            adShown = false;
                                                            if (interactionListener != null) {
                                                                interactionListener.onAdFinished();
                                                            }
                                                            if (autoReload) {
                                                                loadAd();
                                                            }
                                                        }

                                                        @Override
                                                        public void onAdImpression() {
                                                            // Drops the ad so isAdReady and show stop offering
                                                            // it, and sets adShown so no load starts while it is
                                                            // displayed.
                                                            splashAd = null;
                                                            adShown = true;
                                                            if (interactionListener != null) {
                                                                interactionListener.onAdImpression();
                                                            }
                                                            trackEvent(
                                                                    StringDecoder.decode(new byte[] {}, ""),
                                                                    StringDecoder.decode(new byte[] {}, ""),
                                                                    slotId,
                                                                    StringDecoder.decode(new byte[] {}, ""),
                                                                    StringDecoder.decode(new byte[] {}, ""),
                                                                    0,
                                                                    "",
                                                                    "",
                                                                    StringDecoder.decode(new byte[] {}, ""),
                                                                    slotId);
                                                        }

                                                        @Override
                                                        public void onAdOpened() {
                                                            // Open is only passed on; it changes no state and
                                                            // logs nothing.
                                                            if (interactionListener != null) {
                                                                interactionListener.onAdOpened();
                                                            }
                                                        }

                                                        @Override
                                                        public void onAdSkipped() {
                                                            // A skip resets adShown and, with autoReload,
                                                            // fetches the next ad as finish does.
                                                            adShown = false;
                                                            if (interactionListener != null) {
                                                                interactionListener.onAdSkipped();
                                                            }
                                                            if (autoReload) {
                                                                loadAd();
                                                            }
                                                        }
                                                    });
                                            // The caller hears of a load success only after the
                                            // interaction listener is attached.
                                            if (loadListener != null) {
                                                loadListener.onAdLoaded(ad);
                                            }
                                        }

                                        @Override
                                        public void onError(@NonNull AdError adError) {
                                            // A load failure resets all three state fields and
                                            // reports to the caller; unlike a display error it
                                            // schedules no reload, so the next attempt waits for
                                            // an explicit loadAd or isAdReady call.
                                            adShown = false;
                                            loading = false;
                                            splashAd = null;
                                            if (loadListener != null) {
                                                loadListener.onError(adError);
                                            }
                                        }
                                    })
                            .build();

            // The request is sent with no timeout; results arrive only through the listener above.
            loader.loadAd(adRequest);
        }
    }

    /**
     * An empty appId, or one equal to the decoded comparison value, leaves every field unset and
     * returns. Otherwise debuggable, the ids and autoReload are stored first, and then readiness
     * is decided. An initialized SDK loads now only if enable is true, while an uninitialized one
     * leaves loading to onComplete, which loads regardless.
     */
    public void configure(String appId, String placementId, boolean enable) {
        if (!TextUtils.isEmpty(appId)
                && !TextUtils.equals(appId, StringDecoder.decode(new byte[] {}, ""))) {
            debuggable = isDebuggable(AppContext.getContext());
            setAppId(appId);
            setSlotId(placementId);
            setAutoReload(enable);
            if (!BigoAdSdk.isInitialized()) {
                Dispatcher.getInstance().register(appId, this);
            } else {
                sdkReady = true;
                if (enable) {
                    loadAd();
                }
            }
        } else {
            return;
        }
    }

    /**
     * Replaces any earlier load listener; null stops load forwarding.
     */
    public void setLoadListener(AdLoadListener<SplashAd> listener) {
        this.loadListener = listener;
    }

    /**
     * Replaces any earlier interaction listener; null stops passing on display events.
     */
    public void setInteractionListener(SplashAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * Through configure, autoLoad serves both as the switch for an immediate load and as the
     * autoReload flag.
     */
    public SplashAdManager(String appId, String slotId, boolean autoLoad) {
        configure(appId, slotId, autoLoad);
    }
}
