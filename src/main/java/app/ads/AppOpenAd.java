/*
 * Keeps one process-wide AppLovin MAX app-open ad for a single ad unit, loading it once the SDK
 * reports initialized and showing it on request. Callers configure it through the builder-style
 * setters, and the application must come first, since every load and show path returns early
 * without it. They then call init or preload to fetch, and show to display or, when nothing usable
 * is cached, to fetch again. The listener attached in loadAd drives the cycle: a load records the
 * network name, display sets the static showing flag, and hiding or a display failure starts the
 * next load.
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
import util.StringDecoder;

public class AppOpenAd {


    private static final String TAG;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Static and set only from the ad listener, so loadIfReady and show skip work while an ad is
     * on screen.
     */
    private static boolean isShowingAd = false;

    private static AppOpenAd INSTANCE = new AppOpenAd();


    private String adUnitId = "";
    private MaxAppOpenAd appOpenAd;

    private Activity activity = null;

    private AdCallback listener = null;

    private Application application;

    /** 已加载广告的网络名称 */
    private String networkName = null;
    /** 由 setAutoShow 设置（缺省 true） */
    private boolean autoShow = true;
    /** SDK 初始化是否完成 */
    private boolean sdkReady = false;

    private AppOpenAd() {}

    public static AppOpenAd getInstance() {
        return INSTANCE;
    }

    public AppOpenAd setAdUnitId(String id) {
        // Empty ids are ignored, so a blank value leaves the current unit and ad in place; an
        // unchanged id also keeps the current ad.
        if (TextUtils.isEmpty(id)) {
            return this;
        }

        if (TextUtils.equals(id, adUnitId)) {
            return this;
        }

        adUnitId = id;

        // 更换 id 需要重新加载
        appOpenAd = null;

        return this;
    }

    public void setActivity(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void preload() {
        loadIfReady();
    }

    public void setForegroundActivity(@NonNull Activity activity) {
        this.activity = activity;
    }

    public boolean isReady() {
        // An ad counts as ready only when the SDK has it loaded and an activity was set through
        // setActivity or setForegroundActivity.
        if (appOpenAd != null && appOpenAd.isReady() && activity != null) return true;
        return false;
    }

    // ------------------------------------- 广告 对外接口

    /** 初始化并尝试预加载。Max SDK 未就绪时不触发加载 */
    public void init() {
        // Once the SDK has been seen initialized, later calls return at once; before that each
        // call re-checks the SDK and tries a load.
        if (sdkReady) return;
        sdkReady = isSdkInitialized();
        loadIfReady();
    }

    public void show() {
        // Without an application or an initialized SDK, show returns without even trying a load.
        if (application == null || AppLovinSdk.getInstance(application).isInitialized() == false) return;

        if (!isSdkInitialized()) {
            sdkReady = false;
            return;
        }

        // A cached ad that fails any check, including a network mismatch, is not shown; loadAd
        // then replaces it.
        if (!isShowingAd && isReady() && !isNetworkMismatch()) {
            appOpenAd.showAd();
        } else {
            loadAd();
        }
    }

    public AppOpenAd withApplication(Application application) {
        this.application = application;
        return this;
    }

    public AppOpenAd withAdUnitId(String adUnitId) {
        // Unlike setAdUnitId this keeps the current ad object, which stays in use while it is
        // ready and not mismatched.
        this.adUnitId = adUnitId;
        return this;
    }

    public void loadAd() {
        if (application == null) return;
        // Loading is skipped when the id is empty or equals the string decoded here.
        if (TextUtils.isEmpty(adUnitId) || TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) return;

        // SDK 检查
        if (!isSdkInitialized()) {
            sdkReady = false;
            return;
        }

        // An existing ad object is reused only while it is ready and not mismatched; otherwise a
        // new one with a fresh listener is created before loading.
        if (appOpenAd == null || isNetworkMismatch() || !appOpenAd.isReady()) {
            appOpenAd = new MaxAppOpenAd(adUnitId, application);


            appOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    if (ad != null) networkName = ad.getNetworkName();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    isShowingAd = true;

                    // 清理 缓存的网络名称
                    networkName = null;

                    AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
                    if (listener != null) listener.onAdDisplayed("");
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                    networkName = null;

                    // A failed display drops the network name and immediately requests another ad.
                    loadAd();


                }


                @Override
                public void onAdClicked(MaxAd ad) {
                    AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
                    if (listener != null) listener.onAdClicked("");
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    isShowingAd = false;

                    // 加载下一个广告
                    loadAd();

                    if (listener != null) listener.onAdHidden("");
                }
            });
        }

        appOpenAd.loadAd();
    }


    /**
     * 非 autoShow 时，缓存广告的网络名称是否要求重新加载
     */
    private boolean isNetworkMismatch() {
        if (TextUtils.isEmpty(networkName)) return false;
        // Only with autoShow off, and only when the normalized network name of the loaded ad
        // equals the decoded value, is the cached ad treated as unusable.
        if (autoShow == false && AdEventReporter.normalizeNetworkName(networkName).equals(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }
        return false;
    }

    private boolean isSdkInitialized() {
        return AppLovinSdk.getInstance(application).isInitialized();
    }

    /** SDK 已初始化且未在展示时，按需触发加载 */
    private void loadIfReady() {
        if (application == null) return;
        if (!isSdkInitialized()) {
            sdkReady = false;
            return;
        }
        if (isShowingAd) return;
        // A ready, matching ad is kept rather than reloaded.
        if (appOpenAd != null && appOpenAd.isReady() && !isNetworkMismatch()) return;
        loadAd();
    }



    public void setAutoShow(int autoShow) {
        // 0 turns autoShow on and any other value turns it off; setAutoShow(1), for example, lets
        // isNetworkMismatch return true.
        this.autoShow = autoShow == 0;
    }

    public void clearActivity(@NonNull Activity activity) {
        this.activity = null;
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }
}
