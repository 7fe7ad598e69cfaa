/*
 * Loads and shows one interstitial ad at a time for a single slot through the ad SDK, passing SDK
 * events on to an optional AdCallback and to the client event log. configure decides readiness: if
 * the SDK is already initialized it sets sdkReady, and otherwise it registers with the Dispatcher
 * and waits for onComplete. loadAd sends a request only when the SDK is ready, a slot is set, no
 * request is pending, a network is connected and no shown ad is still open. The loading flag is
 * shared by the request, its callbacks and an 8000 ms timeout. adImpressed blocks reloads from
 * impression until close or error.
 */
package ads;

import android.annotation.TargetApi;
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

import events.Dispatcher;
import events.Listener;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;
import app.AppContext;
import text.StringDecoder;
import threading.HandlerProvider;

/**
 * Implements Listener so that configure can register it with the Dispatcher before the SDK is
 * initialized.
 */
public class InterstitialAdManager implements Listener {
    private static String tag = StringDecoder.decode(new byte[] {}, "");
    /**
     * Holds the loaded ad from onAdLoaded until its impression; null means nothing is ready, which
     * isAdReady reports and show skips.
     */
    private InterstitialAd interstitialAd;
    /**
     * Main-looper handler used only to schedule and cancel the load timeout; retries are posted to
     * HandlerProvider's handler instead.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment a request is sent until a load callback or the timeout clears it;
     * loadAd refuses a second request meanwhile.
     */
    private boolean loading = false;
    /**
     * Set by configure when the SDK is already initialized, or by onComplete; until then loadAd
     * returns at once.
     */
    private boolean sdkReady = false;
    private boolean retryFlag = false;
    /**
     * Set on impression and cleared on close or display error, so no new ad is fetched while one
     * is on screen.
     */
    private boolean adImpressed = false;
    private String appId = null;
    private String slotId = null;
    // Releases the loading flag when a request has not finished in time
    private Runnable loadTimeoutTask = new Runnable() {
        // Posted 8000 ms after each request; if no load callback has removed it by then, it clears
        // loading so the next loadAd can send a fresh request.
        @Override public void run() {
            loading = false;
        }
    };
    private Runnable retryLoadTask = new Runnable() {
        // Scheduled by onError for code 1000 failures; it goes through loadAd, so every loadAd
        // guard is checked again when the retry runs.
        @Override public void run() {
            loadAd();
        }
    };
    /**
     * Counts consecutive code 1000 failures; only a successful load resets it.
     */
    private int errorCount = 0;
    private final int maxRetries = 3;
    /**
     * The single optional receiver of load and interaction events; every call site checks it for
     * null.
     */
    private AdCallback<InterstitialAd> listener = null;

    /**
     * Same as the three-argument form with autoLoad false, so an already-initialized SDK gets no
     * request until loadAd or isAdReady is called.
     */
    public InterstitialAdManager(String appId, String slotId) {
        initialize(appId, slotId);
    }

    public InterstitialAdManager(String appId, String slotId, boolean autoLoad) {
        configure(appId, slotId, autoLoad);
    }

    private boolean isDebuggable(Context ctx) {
        return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void logInfo(String tag, String message) {
    }

    private void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    @TargetApi(21)
    private static boolean isNetworkAvailable(Context context) {
        try {
            // The result of getSystemService is cast to ConnectivityManager; a null result counts
            // as no network, and any exception, including a failed cast, ends in false.
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[] {}, ""));
            if (conn == null) {
                return false;
            }

            NetworkInfo activeNetwork = conn.getActiveNetworkInfo();
            if (activeNetwork == null) {
                return false;
            }

            // The active network must exist and be available before any network is scanned.
            if (!activeNetwork.isAvailable()) {
                return false;
            }

            // On API 21 and later the method succeeds if any network other than a VPN is
            // CONNECTED; with only a VPN connected, for example, the loop finds nothing and the
            // method returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (Network network : conn.getAllNetworks()) {
                    NetworkInfo networkInfo = conn.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_VPN
                            && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            } else {
                // Older devices use the per-type list and accept any connected entry, with no VPN
                // filter.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    private void cancelTimeout() {
        try {
            loading = false;
            mainHandler.removeCallbacks(loadTimeoutTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the load and interaction callbacks: it clears the flag and removes the pending
     * timeout, so a stale timeout cannot later clear loading in the middle of a newer request.
     */
    private void clearLoadingState() {
        try {
            loading = false;
            mainHandler.removeCallbacks(loadTimeoutTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAppId(String appId) {
        this.appId = appId;
    }

    private void trackEvent(String event, String method, String adType, String adId, String cpk, double value, String currency, String placement, String network, String requestId) {
        EventLog.logClientEvent(event, method, adType, adId, cpk, value, currency, placement, network, requestId);
    }

    /**
     * Replaces any earlier callback; null stops forwarding.
     */
    public void setListener(AdCallback<InterstitialAd> listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        // Listener completion callback: sets the SDK as ready and loads at once, whatever autoLoad
        // was passed to configure.
        sdkReady = true;
        loadAd();
    }

    @Override public void onUpdate(int i, String s) {

    }

    public void initialize(String appId, String slotId) {
        configure(appId, slotId, false);
    }

    /**
     * Does nothing when no ad is loaded, and starts no load in that case.
     */
    public void show() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    /**
     * When nothing is loaded it calls loadAd, so polling this method keeps requests going; it
     * still returns false for that call even if the load later succeeds.
     */
    public boolean isAdReady() {
        if (interstitialAd != null) {
            return true;
        } else {
            loadAd();
            return false;
        }
    }

    public void loadAd() {
        if (!sdkReady) {
            return;
        }
        // The slot must be set and must not equal the decoded comparison value.
        if (TextUtils.isEmpty(slotId) || TextUtils.equals(slotId, StringDecoder.decode(new byte[] {}, ""))) {
            return;
        } else if (loading) {
            return;
        } else if (!isNetworkAvailable(AppContext.getContext())) {
            return;
        } else if (adImpressed) {
            return;
        }

        // Set before the request so that a second call during the asynchronous load is turned away
        // by the check above.
        loading = true;
        InterstitialAdRequest adRequest = new InterstitialAdRequest.Builder().withSlotId(slotId).build();

        InterstitialAdLoader loader = new InterstitialAdLoader.Builder().withAdLoadListener(new AdLoadListener<InterstitialAd>() {
            @Override public void onAdLoaded(@NonNull InterstitialAd ad) {
                // A success resets the retry budget, so a later run of code 1000 errors gets its
                // full retries again.
                errorCount = 0;
                interstitialAd = ad;
                clearLoadingState();
                // The interaction listener is attached before the callback hears of the ad, so
                // events from a show started inside onAdLoaded are still tracked.
                interstitialAd.setAdInteractionListener(new AdInteractionListener() {
                    @Override public void onAdClicked() {
                        // Logs the click to the client event log, with slotId in the third and
                        // last arguments and a zero value.
                        trackEvent(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), slotId, StringDecoder.decode(new byte[] {}, ""),
                                StringDecoder.decode(new byte[] {}, ""), 0, "", "", StringDecoder.decode(new byte[] {}, ""), slotId);
                        logInfo(tag, StringDecoder.decode(new byte[] {}, ""));
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override public void onAdClosed() {
                        logInfo(tag, StringDecoder.decode(new byte[] {}, ""));
                        trackEvent(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), slotId, StringDecoder.decode(new byte[] {}, ""),
                                StringDecoder.decode(new byte[] {}, ""), 0, "", "", StringDecoder.decode(new byte[] {}, ""), slotId);
                        // Clearing adImpressed opens loadAd again; this handler does not request
                        // the next ad itself.
                        adImpressed = false;
                        clearLoadingState();
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override public void onAdError(@NonNull AdError error) {
                        clearLoadingState();
                        adImpressed = false;
                        if (listener != null) {
                            listener.onAdError(error);
                        }
                    }

                    @Override public void onAdImpression() {
                        // Nulls the ad at impression so isAdReady and show stop offering it, and
                        // sets adImpressed so loadAd waits for close or error.
                        interstitialAd = null;
                        adImpressed = true;
                        logInfo(tag, StringDecoder.decode(new byte[] {}, ""));
                        trackEvent(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), slotId, StringDecoder.decode(new byte[] {}, ""),
                                StringDecoder.decode(new byte[] {}, ""), 0, "", "", StringDecoder.decode(new byte[] {}, ""), slotId);
                        if (listener != null) {
                            listener.onAdImpression();
                        }
                    }

                    @Override public void onAdOpened() {
                        logInfo(tag, StringDecoder.decode(new byte[] {}, ""));
                    }
                });
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override public void onError(@NonNull AdError error) {
                // The ad is dropped and loading cleared before any retry is scheduled; otherwise
                // the retry's loadAd would find loading still true and return.
                interstitialAd = null;
                clearLoadingState();
                // Error code 1000 is retried a limited number of times
                if (error.getCode() == 1000) {
                    errorCount++;
                    // With maxRetries at 3, the first and second consecutive failures each
                    // schedule a retry 2000 ms later; the third makes errorCount 3, fails 3 < 3
                    // and stops, so at most two retries follow the first failure. The listener
                    // hears of every failure, retried or not.
                    if (errorCount < maxRetries) {
                        HandlerProvider.getHandler().postDelayed(retryLoadTask, 2000);
                    }
                }
                if (listener != null) {
                    listener.onError(error);
                }
            }
        }).build();
        loader.loadAd(adRequest);
        // The timeout is posted after the request is handed to the loader; a load callback removes
        // it through clearLoadingState.
        mainHandler.postDelayed(loadTimeoutTask, 8000);
    }

    /**
     * An empty appId, or one equal to the decoded comparison value, leaves every field unchanged,
     * so loadAd keeps returning early. placementId becomes slotId. When the SDK is not yet
     * initialized the instance registers under appId and autoLoad is ignored, because onComplete
     * loads in any case.
     */
    public void configure(String appId, String placementId, boolean autoLoad) {
        if (!TextUtils.isEmpty(appId) && !TextUtils.equals(appId, StringDecoder.decode(new byte[] {}, ""))) {
            setAppId(appId);
            setSlotId(placementId);
            if (!BigoAdSdk.isInitialized()) {
                Dispatcher.getInstance().register(appId, this);
            } else {
                sdkReady = true;
                if (autoLoad) {
                    loadAd();
                }
            }
        } else {
            return;
        }

    }
}
