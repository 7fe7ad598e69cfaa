/*
 * Wires several ad mediation SDKs into the app through static state and static methods. A startup
 * entry point (initFromConfig or initFromConfigChecked) stores the config map, reads unit ids from
 * it and passes them to initCore and then initAdNetworks. initCore sets up analytics and logging,
 * hands unit ids to the ad managers and logs each bundled SDK's version. Activity callbacks then
 * bind and clear the current activity on the app-open managers. applyConfig can later push unit
 * ids from the stored map again, but it does nothing until one of the startup entry points has
 * stored a config.
 */
package com.miterix.fyber.display;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.AdHiddenCallback;
import app.ads.AppOpenAd;
import app.ads.AppOpenAdManager;
import app.ads.AppOpenAdManager2;
import app.ads.BannerAd;
import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.ads.RewardedAdManager2;
import app.ads.report.AdEventReporter;
import util.StringDecoder;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.internal.api.BuildConfigApi;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;
import com.miterix.fyber.common.adjust.AdjustUtils;
import com.miterix.fyber.common.log.DeviceIdentifier;
import com.miterix.fyber.common.log.EventLog;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.maticoo.sdk.core.MaticooAds;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *    自定义事件-mediation
 *
 */

public class MediationSdk {

    /**
     * Set once from a decoded byte array; nothing shown reads it after that.
     */
    private static final String defaultProvider=StringDecoder.decode(new byte[] {}, "");
    /**
     * Baseline that hasDefaultUserId compares userId against, so userId starts out equal to it.
     */
    private static String defaultUserId=StringDecoder.decode(new byte[] {}, "");
    private static String userId=StringDecoder.decode(new byte[] {}, "");
    /**
     * Counts runs of userIdRetryTask across the whole process and is never reset, so the retry
     * budget is spent only once.
     */
    private static int attempts=0;

    /**
     * Post-increment: the caller gets the old count, but attempts already holds the new one when
     * the caller next reads it.
     */
    static int incrementAttempts() {
        return attempts++;
    }

    // Save the userId to the AppLovin SDK object with retry
    private static final Runnable userIdRetryTask=new Runnable() {
        // Each run increments attempts before checking it. Runs 1 to 7 see attempts 1 to 7 and
        // look up the id; run 8 sees 8 and stops. That gives at most seven retries, two seconds
        // apart, after the first try in initAppLovin.
        @Override
        public void run() {
            // increment attempts counter
            MediationSdk.incrementAttempts();

            // allow up to 8 attempts to get the userId
            if (attempts>=8)
                return;
            // retrieve the userId
            String id=DeviceIdentifier.getId();

            // An empty or null id means the device id is not available yet, so the task posts
            // itself again instead of setting an empty identifier.
            if (!TextUtils.isEmpty(id)) {
                // save the userId to the AppLovin SDK object

                AppLovinSdk.getInstance(AnalyticsManager.getContext()).setUserIdentifier(id);
            }
            else {
                // userId is not ready yet, keep trying:
                AnalyticsManager.getHandler()
                        .postDelayed(MediationSdk.userIdRetryTask,2000);
            }
        }
    };
    /**
     * Set by initFromConfig or initFromConfigChecked; applyConfig returns early while it is still
     * null.
     */
    private static Map<String,String> config=null;

    /**
     * 更新已保存配置中的广告单元标识符
     * @param useConfig - true = 配置有效时使用配置中的另一组广告单元标识符
     */
    public static void applyConfig(boolean useConfig) {
        // Guards against calls made before a startup entry point has stored a config.
        if (config==null)
            return;

        String rewarded2UnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String interstitialUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String bannerUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String appOpenUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));

        // If useConfig is true and isConfigValid fails, the method returns before touching any
        // manager, so the ad unit ids already in use stay in place.
        if (useConfig) {
            // 只替换有效的广告单元标识符
            if (isConfigValid(config)==false)
                return;

            // Overwrites the four ids read above with values under other decoded keys.
            rewarded2UnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
            interstitialUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
            bannerUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
            appOpenUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        }

        // set the ad unit ids
        RewardedAdManager2.getInstance().updateAdUnitId(rewarded2UnitId);
        // Each manager takes its id through its own update method; null values from missing keys
        // are passed on as they are.
        InterstitialAdManager.getInstance().updateAdUnitId(interstitialUnitId);
        BannerAdManager.getInstance().setAdUnitId(bannerUnitId);
        AppOpenAdManager.getInstance().changeAdUnitId(appOpenUnitId);
    }

    /**
     * Returns true as soon as any of the three looked-up values is non-empty and differs from a
     * decoded comparison string, checked in this order. Returns false only when all three are
     * empty, null or equal to that string.
     */
    private static boolean isConfigValid(Map<String,String> config) {
        // 获取广告单元标识符以进行验证：
        String rewarded2UnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String interstitialUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String interstitialEndCardUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));

        // 如果初始广告单元标识符非空，
        // 然后使用它们
        if (TextUtils.isEmpty(rewarded2UnitId)
            ==false&&TextUtils.equals(rewarded2UnitId,StringDecoder.decode(new byte[] {}, "")
                )==false) {
            return true;
        }
        if (TextUtils.isEmpty(interstitialUnitId)
            ==false&&TextUtils.equals(interstitialUnitId,StringDecoder.decode(new byte[] {}, "")
                )==false) {
            return true;
        }
        if (TextUtils.isEmpty(interstitialEndCardUnitId)
            ==false&&TextUtils.equals(interstitialEndCardUnitId,StringDecoder.decode(new byte[] {}, "")
                )==false) {
            return true;
        }

        // Reached when none of the three ids passed the check.
        return false;
    }

    /**
     * 只读取配置中的广告单元标识符
     */
    public static void configureSdk(Application application,Map<String,String> config,boolean initWithConfig) {
        // Looks up six ids in the given map; the application and initWithConfig parameters are not
        // read.
        String rewarded1UnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String rewarded2UnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String interstitialUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String rewardedInterstitialUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String appOpenUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String bannerUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
    }

    /**
     * Replaces the stored userId, which changes what hasDefaultUserId returns.
     */
    public static void setUserId(String user) {
        userId=user;
        StringBuilder sb=new StringBuilder();
        sb.append(StringDecoder.decode(new byte[] {}, "")).append(userId);
    }

    // 检查用户id是否未变
    public static boolean hasDefaultUserId() {
        // TextUtils.equals treats two nulls as equal, so this is also true when both values are
        // null.
        return (TextUtils.equals(userId,defaultUserId)
        );
    }

    public static String getSdkName() {
        return StringDecoder.decode(new byte[] {}, "");
    }

    /**
     * Calls refresh on AppOpenAdManager and preload on AppOpenAd.
     */
    public static void release() {

        // 广告单元1：
        AppOpenAdManager.getInstance().refresh();

        // 广告单元2：
        AppOpenAd.getInstance().preload();
    }

    // 管理mediation-SDK特定onResume
    public static void onResume(Activity activity) {
        // Pass-through to the Maticoo SDK's resume hook; onPause is its counterpart.
        MaticooAds.onResume(activity);
    }

    // 检查SDK依赖项并记录其版本：
    private static void reportSdkVersions() {
        // All logging sits in one try block, so if one SDK's version call throws, the calls after
        // it are skipped and the trace is printed.
        try {
            logEvent(StringDecoder.decode(new byte[] {}, ""),
                    StringDecoder.decode(new byte[] {}, ""));

            logEvent(StringDecoder.decode(new byte[] {}, ""),
                    AppLovinSdk.VERSION);
            // 检查Facebook版本
            logEvent(StringDecoder.decode(new byte[] {}, ""),
                    BuildConfigApi.getVersionName(AnalyticsManager.getContext()));
            // 检查AppLovin版本
            logEvent(StringDecoder.decode(new byte[] {}, ""),
                    AppLovinSdk.VERSION);

            logEvent(StringDecoder.decode(new byte[] {}, ""),
                    StringDecoder.decode(new byte[] {}, ""));
            // 检查IronSource版本
            logEvent(StringDecoder.decode(new byte[] {}, ""),
                    IronSourceUtils.getSDKVersion());
            // 检查UnityAds版本
            logEvent(StringDecoder.decode(new byte[] {}, ""),
                    UnityAds.getVersion());
            logEvent(StringDecoder.decode(new byte[] {}, ""),
                    StringDecoder.decode(new byte[] {}, ""));
            // 检查版本 Adcolony
            logEvent(StringDecoder.decode(new byte[] {}, ""),
                    AdColony.getSDKVersion());
            // 检查版本 miterix
            logEvent(StringDecoder.decode(new byte[] {}, ""),
                    InneractiveAdManager.getVersion());
            // 检查版本 tapjoy
            logEvent(StringDecoder.decode(new byte[] {}, ""),
                    Tapjoy.getVersion());
            // 检查版本 chartboost
            logEvent(StringDecoder.decode(new byte[] {}, ""),
                    Chartboost.getSDKVersion());
            // 检查版本 inmobi
            logEvent(StringDecoder.decode(new byte[] {}, ""),
                    InMobiSdk.getVersion());
            // 检查版本 pangle
            logEvent(StringDecoder.decode(new byte[] {}, ""),
                    TTAdSdk.getAdManager().getSDKVersion());
        } catch (Exception ex) {
            // The error is only printed, so a failed version report never stops initCore.
            ex.printStackTrace();
        }
    }

    public static void onActivityStarted(@NonNull Activity activity) {
        // Both app-open ad holders get the started activity, so each has a foreground activity to
        // show an ad over.
        AppOpenAdManager.getInstance().bindActivity(activity);
        AppOpenAd.getInstance().setForegroundActivity(activity);
    }

    public static void onActivityStopped(@NonNull Activity activity) {
        // Clears the stopped activity from both holders, so neither keeps a reference to an
        // activity that is no longer in front.
        AppOpenAdManager.getInstance().clearCurrentActivity(activity);
        AppOpenAd.getInstance().clearActivity(activity);
    }

    public static void onActivityCreated(@NonNull Activity activity) {
    }

    public static void onActivityDestroyed(@NonNull Activity activity) {


    }

    public static void onPause(Activity activity) {
        MaticooAds.onPause(activity);

    }

    /**
     * Calls initOnce on AppOpenAdManager and init on AppOpenAd.
     */
    private static void destroyAds() {
        AppOpenAdManager.getInstance().initOnce();
        AppOpenAd.getInstance().init();
    }

    /**
     * 显示AppLovin的mediation Debugger
     */
    public static void showDebugger(Activity activity) {
        // Opens the AppLovin mediation debugger screen over the given activity.
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    // 初始化AppLovinSdk并设置用户id
    public static void initAppLovin(final Activity activity) {
        // Attaches the activity to AnalyticsManager before anything else runs; the retry path
        // below then uses AnalyticsManager's handler.
        AnalyticsManager.attachActivity(activity);

        try {
            // AppLovin expects the mediation provider to be set before initializeSdk is called.
            AppLovinSdk.getInstance(activity).setMediationProvider(StringDecoder.decode(new byte[] {}, ""));

            // The completion callback is empty, and the user id below is set right away instead of
            // waiting for it.
            AppLovinSdk.initializeSdk(activity,new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                }
            });

            // The first try at setting the user identifier; if the id is not ready yet,
            // userIdRetryTask takes over with its own retry budget.
            String deviceId=DeviceIdentifier.getId();
            if (!TextUtils.isEmpty(deviceId)) {
                // save the userId to the AppLovin SDK object
                AppLovinSdk.getInstance(activity).setUserIdentifier(deviceId);

            }
            else {
                // userId is not ready, retry later
                AnalyticsManager.getHandler()
                        .postDelayed(userIdRetryTask,2000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置开屏、横幅和奖励广告的广告单元标识符
     */
    public static void initAdNetworks(Application app,String rewardedUnitId,String rewarded2UnitId
            ,String bannerUnitIdMAX,String appOpenUnitId) {
        // 打开应用广告
        AppOpenAd.getInstance()
                .withApplication(app)
                .withAdUnitId(appOpenUnitId);
        // 旗帜广告
        BannerAd.getInstance()
                .withAdUnitId(bannerUnitIdMAX);

        // 奖励广告管理器
        RewardedAdManager.getInstance().setAdUnitIdNoLoad(rewardedUnitId);
        AppOpenAdManager2.getInstance()
                .setAdUnitId(rewarded2UnitId);
    }

    public static void initCore(final Application application,String rewarded2UnitId,String interstitialUnitId
            ,String bannerUnitId,String openAdUnitId,String framePlacementIdMAX,String bannerPlacementIdAppo) {
        // True for debuggable builds; it turns on verbose AppLovin logging below.
        boolean AffiliateId=AdjustUtils.isDebuggable(application);

        // AnalyticsManager and EventLog are set up first because reportSdkVersions, at the end of
        // this method, logs through EventLog and reads the context from AnalyticsManager.
        AnalyticsManager.init(application);

        EventLog.init(application);

        // Gives the four primary managers their unit ids before version reporting; the banner
        // manager takes its id without loading.
        RewardedAdManager2.getInstance().setAdUnitId(rewarded2UnitId);
        InterstitialAdManager.getInstance().setAdUnitId(interstitialUnitId);
        BannerAdManager.getInstance().setAdUnitIdNoLoad(bannerUnitId);
        AppOpenAdManager.getInstance()
                .setApplication(application)
                .setAdUnitId(openAdUnitId);

        StringBuilder builder;

        // 拼接初始广告单位id
        if (AffiliateId) {
            // In debuggable builds, this joins decoded labels with the ids and both placement ids,
            // then enables verbose AppLovin logging.
            builder=new StringBuilder();
            builder.append(StringDecoder.decode(new byte[] {}, ""))
                    .append(rewarded2UnitId)
                    .append(StringDecoder.decode(new byte[] {}, ""))
                    .append(interstitialUnitId).append(StringDecoder.decode(new byte[] {}, ""))
                    .append(bannerUnitId)
                    .append(StringDecoder.decode(new byte[] {}, "")).append(framePlacementIdMAX)
                    .append(StringDecoder.decode(new byte[] {}, "")).append(bannerPlacementIdAppo);
            // 启用冗长的日志，用于AppLovin诊断
            AppLovinSdk.getInstance(application).getSettings().setVerboseLogging(true);
        }
        else {
            // In other builds, the first five characters are taken only when the id has more than
            // six characters, so substring(0,5) never goes out of range.
            if (!TextUtils.isEmpty(rewarded2UnitId)&&rewarded2UnitId.length()>6) {
                builder=new StringBuilder();
                builder.append(StringDecoder.decode(new byte[] {}, ""))
                        .append(rewarded2UnitId.substring(0,5));
            }
        }

        // 报告所有广告sdk的版本
        reportSdkVersions();
    }

    /**
     * 从配置中读取广告单元标识符并初始化广告SDK
     *
     * @param app - 应用的“application”对象
     * @param config - 广告单元标识符
     */

    public static void initFromConfig(final Application app,Map<String,String> config) {
        // 保存Adunit Id

        MediationSdk.config=config;

        // initCore receives the value under the fourth key as its openAdUnitId argument, and null
        // for both placement ids.
        String rewarded2UnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String interstitialUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String bannerUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String framePlacementId=config.get(StringDecoder.decode(new byte[] {}, ""));

        String rewardedUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String openAdUnitId2Unit=config.get(StringDecoder.decode(new byte[] {}, ""));
        String bannerUnitId2Unit=config.get(StringDecoder.decode(new byte[] {}, ""));
        String openAdUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));

        // 核心广告sdk
        initCore(app,rewarded2UnitId,interstitialUnitId,bannerUnitId,framePlacementId,null,null);

        // Runs after initCore, so the primary managers are set up before the app-open, banner and
        // rewarded holders get their ids.
        initAdNetworks(app,rewardedUnitId,openAdUnitId2Unit,bannerUnitId2Unit,openAdUnitId);
    }

    public static void initFromConfigChecked(final Application app,Map<String,String> config,
                                             boolean checked) {
        // 保存Adunit Id

        MediationSdk.config=config;

        // Same lookups as initFromConfig, but the fourth value here is passed to initCore as its
        // open-ad id.
        String rewarded2UnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String interstitialUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String bannerUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String openAdUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));

        String rewardedUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
        String openAdUnitId2Unit=config.get(StringDecoder.decode(new byte[] {}, ""));
        String bannerUnitId2Unit=config.get(StringDecoder.decode(new byte[] {}, ""));
        String openAdUnitId2=config.get(StringDecoder.decode(new byte[] {}, ""));

        // 如果请求，仅使用相关的广告单元ID
        if (checked) {
            // The four ids are replaced only when checked is true and isConfigValid passes;
            // otherwise the ids read above are kept.
            if (isConfigValid(config)) {
                rewarded2UnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
                interstitialUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
                bannerUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
                openAdUnitId=config.get(StringDecoder.decode(new byte[] {}, ""));
            }
        }

        // 核心广告sdk
        initCore(app,rewarded2UnitId,interstitialUnitId,bannerUnitId,openAdUnitId,null,null);

        // The secondary ids come from fixed keys, whatever checked and the validity check decide.
        initAdNetworks(app,rewardedUnitId,openAdUnitId2Unit,bannerUnitId2Unit,openAdUnitId2);
    }

    /**
     * One shared callback; a later setListener call replaces the previous listener.
     */
    private static AdHiddenCallback listener=null;

    public static void setListener(AdHiddenCallback listener) {
        MediationSdk.listener=listener;
    }

    public static void forwardMessage(String message) {
        // When no listener is set, the message is dropped.
        if (listener!=null)
            listener.onAdHidden(message);
    }

    // 记录名称/值事件
    private static void logEvent(String name,String value) {
        // 准备收集日志数据
        HashMap<String,Object> logData=new HashMap<String,Object>() {{
            // The anonymous HashMap subclass fills itself in an instance initializer, storing the
            // name and value under two decoded keys.
            put(StringDecoder.decode(new byte[] {}, ""),name);
            put(StringDecoder.decode(new byte[] {}, ""),value);
        }};

        // 发送日志
        EventLog.log(StringDecoder.decode(new byte[] {}, ""),logData);
    }

    /**
     * Hands the name, unit id and value straight to AdEventReporter without local checks.
     */
    public static void logValue(String name,String unitId,Object value) {
        AdEventReporter.reportAdEventObject(name,unitId,value);
    }
}
