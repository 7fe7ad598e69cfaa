/*
 * Keeps one app-open ad for the process. Callers set an Application and a unit id, then initOnce,
 * refresh or showAd drive loading through loadAd, which builds a MaxAppOpenAd and wires its
 * listener. The listener callbacks feed shared state back in: isShowing blocks showing and
 * reloading while an ad is on screen, and revenue and networkName hold the last loaded ad's values
 * until that ad is displayed. Hiding the ad or a failed display calls loadAd again, so a fresh ad
 * is queued after each use. Every entry point returns early until the ad SDK reports it is
 * initialized.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.report.AdEventReporter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

import strings.StringDecoder;

public class AppOpenAdManager {

    private static AppOpenAdManager instance = new AppOpenAdManager();
    private MaxAppOpenAd appOpenAd;
    private String adUnitId = "";
    /**
     * Static, so the flag lives beside the singleton. It is set on display, cleared on hide, and
     * checked before showAd shows and before loadIfReady reloads.
     */
    private static boolean isShowing = false;
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    private Activity currentActivity = null;
    private AdCallback listener = null;
    private Application application;
    private boolean initialized = false;
    /**
     * Revenue of the most recently loaded ad. It is reset to 0 once that ad is displayed or fails
     * to display.
     */
    private double revenue = 0.0d;
    private String networkName = null;
    private boolean autoShow = true;

    private AppOpenAdManager() {

    }

    public static AppOpenAdManager getInstance() {
        return instance;
    }

    public AppOpenAdManager setApplication(Application application) {
        this.application = application;
        return this;
    }

    public AppOpenAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Empty or unchanged ids are ignored. A new id drops the current ad so the next loadAd builds
     * one for that id, unlike setAdUnitId, which keeps the existing ad.
     */
    public AppOpenAdManager changeAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            return this;
        }
        this.adUnitId = adUnitId;
        appOpenAd = null;
        return this;
    }

    public void setAutoShow(int autoShow2) {
        // 0 turns auto-show on; any other value turns it off, which is the only mode in which
        // isFromDesiredNetwork can flag a loaded ad.
        autoShow = autoShow2 == 0;
    }

    public void clearCurrentActivity(@NonNull Activity activity) {
        currentActivity = null;
    }

    public void setListener(AdCallback listener2) {
        this.listener = listener2;
    }

    public void loadAd() {
        if (application == null) {
            return;
        }
        // Loading needs a non-empty unit id that also differs from one reserved value; otherwise
        // the call does nothing.
        if (!TextUtils.isEmpty(adUnitId) && !TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            // When the SDK is not ready, clearing initialized lets a later initOnce call try
            // again.
            if (!isSdkInitialized()) {
                initialized = false;
                return;
            }
            // A new ad object is built when none exists, when the current one is not ready, or
            // when its network is flagged. Otherwise the ready ad is reused and the loadAd call
            // below runs on it.
            if (appOpenAd == null || isFromDesiredNetwork() || !appOpenAd.isReady()) {
                appOpenAd = new MaxAppOpenAd(adUnitId, application);
                appOpenAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        if (ad != null) {
                            // Kept for getRevenueMicros and isFromDesiredNetwork until this ad is
                            // displayed.
                            revenue = ad.getRevenue();
                            networkName = ad.getNetworkName();
                        }
                    }



                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        isShowing = true;
                        revenue = 0.0d;
                        networkName = null;
                        AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
                        if (listener != null) {
                            listener.onAdDisplayed("");
                        }

                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        networkName = null;
                        revenue = 0.0d;
                        // Starts a new load so an ad is available for the next show.
                        loadAd();
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        isShowing = false;
                        // Queues the next ad as soon as this one closes, before the callback is
                        // told.
                        loadAd();
                        if (listener != null) {
                            listener.onAdHidden("");
                        }

                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                        AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
                        if (listener != null) {
                            listener.onAdClicked("");
                        }


                    }
                });

            }
            appOpenAd.loadAd();

        }

    }

    public String getNetworkName() {
        return networkName;
    }


    // 非自动展示模式下，判断已加载广告的来源网络是否需要重新加载
    private boolean isFromDesiredNetwork() {
        // With no recorded network (nothing loaded yet, or cleared after display) there is nothing
        // to flag. In auto-show mode nothing is ever flagged.
        if (TextUtils.isEmpty(networkName)) return false;

        if (autoShow) return false;

        String normalizedNetwork = AdEventReporter.normalizeNetworkName(networkName);
        return normalizedNetwork.equals(StringDecoder.decode(new byte[]{}, ""));


    }

    private boolean isSdkInitialized() {
        AppLovinSdk sdk = AppLovinSdk.getInstance(application);
        return sdk.isInitialized();
    }

    private void loadIfReady() {
        if (application == null) {
            return;
        }
        if (!isSdkInitialized()) {
            initialized = false;
            return;
        }
        // Loads only while no ad is on screen and the current ad is missing, not ready or flagged.
        // A ready, unflagged ad is left as it is.
        if (!isShowing && (appOpenAd == null || !appOpenAd.isReady() || isFromDesiredNetwork())) {
            loadAd();

        }

    }

    public void bindActivity(@NonNull Activity activity) {
        currentActivity = activity;
    }

    public void setCurrentActivity(@NonNull Activity activity) {
        currentActivity = activity;
    }

    public void showAd() {
        if (application == null) {
            return;
        }
        if (!isSdkInitialized()) {
            initialized = false;
            return;
        }
        // Any condition that blocks showing falls through to loadAd, so a failed attempt still
        // queues an ad.
        if (!isShowing && isAdReady() && !isFromDesiredNetwork()) {
            appOpenAd.showAd();
        } else {
            loadAd();
        }
    }

    public boolean isAdReady() {
        // A bound activity is also required, so showAd only loads until bindActivity or
        // setCurrentActivity has run.
        return appOpenAd != null && appOpenAd.isReady() && currentActivity != null;
    }

    public void refresh() {
        loadIfReady();
    }

    public double getRevenueMicros() {
        // Scales the stored revenue by 1000; for example, 0.0025 becomes 2.5. It returns 0 after
        // the ad is displayed.
        return revenue * 1000.0d;
    }


    public void initOnce() {
        // Repeated calls do nothing once the SDK is up. Any later path that finds the SDK down
        // resets the flag, so this method runs its check again.
        if (!initialized) {
            initialized = isSdkInitialized();
            loadIfReady();
        }
    }


}
