/*
 * Keeps four ordered lists of ad units (app-open, native, banner, interstitial) and decides which
 * unit in each list to show. Lists are filled with one default unit at construction, then replaced
 * from JSON by loadAdUnits. The show methods try units in list order, fall back to the first
 * Default* unit, and may reload the whole list. Shared callbacks built in the constructor are
 * handed to every unit. They report show and close events to AdManager, forward events to the
 * ConfigSetter listeners, and reload a list on close when the last show pass asked for it. Calls
 * that cannot be served here, such as one on an empty list, go to AdManager3.
 */
package app.ads5;

import adbase.AdEventCallback;
import adbase.AdUnit;
import adbase.AppOpenUnit;
import adbase.BannerUnit;
import adbase.FullscreenCallback;
import adbase.InterstitialUnit;
import adbase.NativeUnit;
import adbase.RewardCallback;

import app.ads.AppOpenAdManager2;
import app.ads.BannerAd;
import app.ads.RewardedAdManager;

import adunits.AlternateAppOpenUnit;
import adunits.AlternateBannerAd;
import adunits.AlternateBannerUnit;
import adunits.AlternateInterstitialUnit;
import adunits.AlternateNativeUnit;
import adunits.DefaultAppOpenUnit;
import adunits.DefaultBannerUnit;
import adunits.DefaultInterstitialUnit;
import adunits.DefaultNativeUnit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.callback.ConfigSetter;

import com.miterix.fyber.common.log.EventLog;

import core.AdManager;
import core.ContextProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import settings.AppContext;
import app.strings.FeatureFlags;

import strings.StringDecoder;

import app.device.AppUtils;

/**
 * Eager singleton: INSTANCE is built when the class initialises, so the constructor's callbacks
 * and default units exist before the first getInstance call returns.
 */
public class AdManager2 {
  private static final AdManager2 INSTANCE = new AdManager2();
  private static final String placeholderKey = StringDecoder.decode(new byte[]{}, "");
  /**
   * List order matters: the show methods walk each list from index 0, so earlier units win when
   * several are loaded.
   */
  private List<AppOpenUnit> appOpenUnits = new ArrayList<>();
  private List<NativeUnit> nativeUnits = new ArrayList<>();
  private List<BannerUnit> bannerUnits = new ArrayList<>();
  private List<InterstitialUnit> interstitialUnits = new ArrayList<>();
  /**
   * These three flags are reset at the end of every pass of showNative, loadInterstitial and
   * showBannerAd, and set only when that pass decided to reload its list. The reload helpers read
   * them when a unit later closes.
   */
  private boolean showingAppOpen = false;
  private boolean showingBanner = false;
  private boolean showingInterstitial = false;
  /**
   * Cleared only by setConfig. When false, loadInterstitial returns at once and isAdAllowed and
   * isAdBlocked both report false.
   */
  private boolean adsEnabled = true;
  /**
   * setTestMode and setCoppa keep these two flags from both being true. Either one alone makes
   * hasPendingRequest true.
   */
  private boolean testModeEnabled = false;
  private boolean coppaEnabled = false;
  /**
   * Plain slots that a caller may fill or replace at any time. The callbacks below read them at
   * event time and skip them while they are null.
   */
  private ConfigSetter primaryListener;
  private ConfigSetter secondaryListener;
  private ConfigSetter bannerListener;
  /**
   * Created once and given to every app-open unit. It only relays to primaryListener, so a later
   * setPrimaryListener call still reaches units that already exist.
   */
  private ConfigSetter forwardingListener;
  /**
   * fullscreenCallback goes to banner units, rewardCallback to interstitial units and
   * adEventCallback to native units, both in loadAdUnits and in addAdUnit.
   */
  private FullscreenCallback fullscreenCallback;
  private RewardCallback rewardCallback;
    private AdEventCallback adEventCallback;
  /**
   * Private, so INSTANCE is the only instance.
   */
  private AdManager2() {
    initAdComponents();
  }

  public static AdManager2 getInstance() {
    return INSTANCE;
  }

  /**
   * Returns true as soon as any banner unit accepts the id. A null or empty list gives false.
   */
  public boolean canShowBanner(String adUnitId) {
    boolean ret = false;
    if (bannerUnits != null && bannerUnits.size() > 0) {
      for (BannerUnit item : bannerUnits) {
        if (item.canShow(adUnitId)) {
          ret = true;
          break;
        }
      }
    }
    return ret;
  }

  /**
   * Same scan as canShowBanner, over the native units.
   */
  public boolean canShowNative(String adUnitId) {
    boolean ret = false;
    if (nativeUnits != null && nativeUnits.size() > 0) {
      for (NativeUnit nativeUnit : nativeUnits) {
        if (nativeUnit.canShow(adUnitId)) {
          ret = true;
          break;
        }
      }
    }
    return ret;
  }

  /**
   * optInt returns 0 for a missing key, so ads stay enabled unless the key holds a non-zero
   * number. For example, a value of 1 disables ads and 0 enables them. Unparseable JSON is logged
   * and leaves adsEnabled unchanged.
   */
  public void setConfig(String jsonData) {
    try {
      JSONObject jsonObject = new JSONObject(jsonData);
      adsEnabled = jsonObject.optInt(StringDecoder.decode(new byte[]{}, "")) == 0;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks each interstitial unit canShow() and stops at the first true. A null or empty list gives
   * false.
   */
  public boolean hasReadyInterstitial() {
    boolean ret = false;
    if (interstitialUnits != null && interstitialUnits.size() > 0) {
      for (InterstitialUnit interstitialAd : interstitialUnits) {
        if (interstitialAd.canShow()) {
          ret = true;
          break;
        }
      }
    }
    return ret;
  }

  public void setPrimaryListener(ConfigSetter listener) {
    this.primaryListener = listener;
  }

  public void setSecondaryListener(ConfigSetter listener) {
    this.secondaryListener = listener;
  }

  public void setBannerListener(ConfigSetter listener) {
    this.bannerListener = listener;
  }

  /**
   * A type that matches none of the four keys clears nothing.
   */
  private void clearUnits(String type) {
    if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
      if (appOpenUnits != null) {
        appOpenUnits.clear();
      }
    } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
      if (nativeUnits != null) {
        nativeUnits.clear();
      }
    } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
      if (bannerUnits != null) {
        bannerUnits.clear();
      }
    } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
      if (interstitialUnits != null) {
        interstitialUnits.clear();
      }
    }
  }

  /**
   * Reads the same int preference as isAdBlocked, defaulting to 0. Value 0 allows, -1 blocks, and
   * any other value makes both methods return false.
   */
  public boolean isAdAllowed() {
    return (FeatureFlags.isMediationEnabled()
        && adsEnabled
        && AppUtils.getIntPref(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), 0) == 0);
  }

  public boolean isAdBlocked() {
    return (FeatureFlags.isMediationEnabled()
        && adsEnabled
        && AppUtils.getIntPref(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), 0) == -1);
  }

  public boolean isEnabled() {
    return adsEnabled;
  }

  /**
   * Rebuilds the list for one type from JSON, then loads every list. A null or empty array keeps
   * the old units, because clearUnits runs only for a non-empty array.
   */
  public void loadAdUnits(JSONArray adUnits, String type) {
    if (adUnits != null && adUnits.length() > 0) {
      clearUnits(type);
      for (int i = 0; i < adUnits.length(); i++) {
        // optJSONObject yields null for an entry that is not an object. The first o.opt then
        // throws, and the catch below falls back to a default unit.
        JSONObject o = adUnits.optJSONObject(i);
        try {
          Object rawValue = o.opt(StringDecoder.decode(new byte[]{}, ""));
          int width = -1;
          if (rawValue != null) {
            try {
              // Parsing through Double accepts both 320 and "320.0". It truncates a fraction, so
              // 50.7 becomes 50. A value that fails to parse leaves -1.
              width = (int) Double.parseDouble(rawValue.toString());
            } catch (Exception ignored) {

            }
          }
          rawValue = o.opt(StringDecoder.decode(new byte[]{}, ""));
          int height = -1;
          if (rawValue != null) {
            try {
              height = (int) Double.parseDouble(rawValue.toString());
            } catch (Exception ignored) {

            }
          }
          rawValue =
              o.opt(StringDecoder.decode(new byte[]{}, ""));
          int style = -1;
          if (rawValue != null) {
            try {
              style = (int) Double.parseDouble(rawValue.toString());
            } catch (Exception ignored) {

            }
          }
          // A non-string id throws ClassCastException, which is handled by the catch below. A
          // missing id gives null, and null matches no key in the equals checks that follow.
          String adUnitId = (String) o.opt(StringDecoder.decode(new byte[]{}, ""));
          // 0 is folded into -1, so a zero size is treated the same as an absent one.
          if (width == 0) {
            width = -1;
          }
          if (height == 0) {
            height = -1;
          }
          if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            AppOpenUnit appOpenAd;
            // Only the Alternate* variants of native, banner and interstitial units receive the
            // parsed style. Default units and app-open units ignore it.
            if (StringDecoder.decode(new byte[]{}, "").equals(adUnitId)) {
              appOpenAd = new AlternateAppOpenUnit(ContextProvider.getContext(), adUnitId);
            } else {
              appOpenAd = new DefaultAppOpenUnit(ContextProvider.getContext(), adUnitId);
            }
            appOpenAd.setWidth(width);
            appOpenAd.setHeight(height);
            appOpenAd.setListener(forwardingListener);
            appOpenUnits.add(appOpenAd);
          } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            NativeUnit nativeAd;
            if (StringDecoder.decode(new byte[]{}, "").equals(adUnitId)) {
              nativeAd = new AlternateNativeUnit(ContextProvider.getContext(), adUnitId);
              nativeAd.setStyle(style);
            } else {
              nativeAd = new DefaultNativeUnit(ContextProvider.getContext(), adUnitId);
            }
            nativeAd.setWidth(width);
            nativeAd.setHeight(height);
            nativeAd.setListener(adEventCallback);
            nativeUnits.add(nativeAd);
          } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            BannerUnit bannerAd;
            if (StringDecoder.decode(new byte[]{}, "").equals(adUnitId)) {
              bannerAd = new AlternateBannerUnit(ContextProvider.getContext(), adUnitId);
              bannerAd.setStyle(style);
            } else {
              bannerAd = new DefaultBannerUnit(ContextProvider.getContext(), adUnitId);
            }
            bannerAd.setWidth(width);
            bannerAd.setHeight(height);
            bannerAd.setListener(fullscreenCallback);
            bannerUnits.add(bannerAd);
          } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            InterstitialUnit interstitialAd;
            if (StringDecoder.decode(new byte[]{}, "").equals(adUnitId)) {
              interstitialAd = new AlternateInterstitialUnit(ContextProvider.getContext(), adUnitId);
              interstitialAd.setStyle(style);
            } else {
              interstitialAd = new DefaultInterstitialUnit(ContextProvider.getContext(), adUnitId);
            }
            interstitialAd.setListener(rewardCallback);
            interstitialAd.setWidth(width);
            interstitialAd.setHeight(height);
            interstitialUnits.add(interstitialAd);
          }
        } catch (Exception e) {
          // A failed entry adds a default unit only if the list is still empty, so entries already
          // parsed are kept.
          addAdUnit(type);
        }
      }
    }

    // Makes sure a recognised type never ends up with an empty list, for example when every entry
    // failed or the array was empty.
    addAdUnit(type);


    // Loads all four lists, not just the rebuilt one. canShowAds is asked again before each list.
    if (canShowAds()) {
      if (appOpenUnits != null && appOpenUnits.size() > 0) {
        for (AppOpenUnit unit : appOpenUnits) {
          unit.load();
        }
      }
    }


    if (canShowAds()) {
      if (nativeUnits != null && nativeUnits.size() > 0) {
        for (NativeUnit unit : nativeUnits) {
          unit.load();
        }
      }
    }


    if (canShowAds()) {
      if (bannerUnits != null && bannerUnits.size() > 0) {
        for (BannerUnit unit : bannerUnits) {
          unit.load();
        }
      }
    }


    if (canShowAds()) {
      if (interstitialUnits != null && interstitialUnits.size() > 0) {
        for (InterstitialUnit unit : interstitialUnits) {
          unit.load();
        }
      }
    }
  }

  private boolean canShowAds() {
    return ContextProvider.isAdsEnabled();
  }

  /**
   * Three types are always seeded and a fourth only when mediation is enabled. Each call does
   * nothing if that list already has units.
   */
  private void addDefaultAdUnits() {
    addAdUnit(StringDecoder.decode(new byte[]{}, ""));
    addAdUnit(StringDecoder.decode(new byte[]{}, ""));
    addAdUnit(StringDecoder.decode(new byte[]{}, ""));
    if (FeatureFlags.isMediationEnabled()) {
      addAdUnit(StringDecoder.decode(new byte[]{}, ""));
    }
  }

  /**
   * Adds one Default* unit with the built-in id and -1 sizes, only when the list for that type is
   * empty. Unknown types are ignored.
   */
  private void addAdUnit(String type) {
    if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
      if (appOpenUnits.size() == 0) {
        DefaultAppOpenUnit appOpenAd = new DefaultAppOpenUnit(
            ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
        appOpenAd.setWidth(-1);
        appOpenAd.setHeight(-1);
        appOpenAd.setListener(forwardingListener);
        appOpenUnits.add(appOpenAd);
      }
    } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
      if (nativeUnits.size() == 0) {
        DefaultNativeUnit nativeAd = new DefaultNativeUnit(ContextProvider.getContext(), StringDecoder.decode(new byte[]{},
             ""));
        nativeAd.setWidth(-1);
        nativeAd.setHeight(-1);
        nativeAd.setListener(adEventCallback);
        nativeUnits.add(nativeAd);
      }
    } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
      if (bannerUnits.size() == 0) {
        DefaultBannerUnit bannerAd = new DefaultBannerUnit(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
        bannerAd.setWidth(-1);
        bannerAd.setHeight(-1);
        bannerAd.setListener(fullscreenCallback);
        bannerUnits.add(bannerAd);
      }
    } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
      if (interstitialUnits.size() == 0) {
        DefaultInterstitialUnit interstitialAd = new DefaultInterstitialUnit(
            ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
        interstitialAd.setWidth(-1);
        interstitialAd.setHeight(-1);
        interstitialAd.setListener(rewardCallback);
        interstitialUnits.add(interstitialAd);
      }
    }
  }

  /**
   * Every method reads primaryListener at call time and drops the event while it is null.
   */
  private void initForwardingListener() {
    forwardingListener = new ConfigSetter() {
      @Override
      public void setVersion(String source) {
        if (primaryListener != null) {
          primaryListener.setVersion(source);
        }
      }

      @Override
      public void setUserId(String userId) {
        if (primaryListener != null) {
          primaryListener.setUserId(userId);
        }
      }

      @Override
      public void setRegion(String region) {
        if (primaryListener != null) {
          primaryListener.setRegion(region);
        }
      }

      @Override
      public void setLocale(String locale) {
        if (primaryListener != null) {
          primaryListener.setLocale(locale);
        }
      }

      @Override
      public void setChannel(String channel) {
        if (primaryListener != null) {
          primaryListener.setChannel(channel);
        }
      }

      @Override
      public void setToken(String token) {
        if (primaryListener != null) {
          primaryListener.setToken(token);
        }
      }
    };
  }

  /**
   * Runs only when the latest showNative pass set showingAppOpen, that is, when it asked for a
   * full reload.
   */
  private void reloadNativeUnits() {
    if (showingAppOpen) {
      if (nativeUnits != null && nativeUnits.size() > 0) {
        for (NativeUnit unit : nativeUnits) {
          unit.reload();
        }
      }
    }
  }

  /**
   * Runs only when the latest loadInterstitial pass set showingInterstitial.
   */
  private void reloadInterstitialUnits() {
    if (showingInterstitial) {
      if (interstitialUnits != null && interstitialUnits.size() > 0) {
        for (InterstitialUnit interstitialAd : interstitialUnits) {
          interstitialAd.reload();
        }
      }
    }
  }

  /**
   * Both close and failure clear AdManager's showing flag, so a failed interstitial does not block
   * later loadInterstitial calls through the isAdShowing guard.
   */
  private void initRewardCallback() {
    rewardCallback = new RewardCallback() {
      @Override
      public void onAdShown(InterstitialUnit ad) {
        AdManager.getInstance().setAdShowing(true);
      }

      @Override
      public void onAdClosed(InterstitialUnit ad) {
        AdManager.getInstance().setAdShowing(false);
        AdManager2.this.reloadInterstitialUnits();
      }

      @Override
      public void onAdFailed(InterstitialUnit ad) {
        AdManager.getInstance().setAdShowing(false);
        AdManager2.this.reloadInterstitialUnits();
      }

    @Override
    public void onAdClicked(InterstitialUnit interstitialAd) {

    }


  };
}

  /**
   * The callbacks must exist before addDefaultAdUnits runs, or the default units would be given
   * null listeners.
   */
  private void initAdComponents() {
    initFullscreenCallback();
    initAdEventCallback();
    initForwardingListener();
    initRewardCallback();
    addDefaultAdUnits();
  }

    /**
     * Native-unit events go to secondaryListener, keyed by unit id. Events are logged only for
     * units whose trackEvents flag is set.
     */
    private void initAdEventCallback() {
        adEventCallback = new AdEventCallback() {
            @Override
            public void onAdFailed(AdUnit ad) {
                if (secondaryListener != null) {
                    secondaryListener.setChannel(ad.getUnitId());
                }
            }

            @Override
            public void onAdClosed(AdUnit ad) {
                AdManager.getInstance().setAdShowing(false);
                if (ad instanceof NativeUnit) {
                    // trackEvents is switched for all native units by onTrackingChanged in the
                    // banner callback, so banner events control native logging.
                    if (((NativeUnit) ad).trackEvents) {
                        logAdEvent(
                                StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{},
                                        ""),
                                ad.getPlacement(),
                                ad.getUnitId());
                        if (bannerListener != null) {
                            bannerListener.setRegion(ad.getUnitId());
                            bannerListener.setVersion(ad.getUnitId());
                        }
                    }
                }

                if (secondaryListener != null) {
                    secondaryListener.setVersion(ad.getUnitId());
                }
                // Called after the listeners run. It reloads only if the last showNative pass
                // requested a full reload.
                reloadNativeUnits();
            }

            @Override
            public void onAdShown(AdUnit ad) {
                AdManager.getInstance().setAdShowing(true);
                if (ad instanceof NativeUnit) {
                    if (((NativeUnit) ad).trackEvents) {
                        logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""),
                                ad.getPlacement(),
                                ad.getUnitId());
                    }
                }

                if (secondaryListener != null) {
                    secondaryListener.setToken(ad.getUnitId());
                }
            }
        };
    }

    /**
     * Banner-unit events are logged with source, placement and unit id, then forwarded to
     * bannerListener.
     */
    private void initFullscreenCallback() {
        fullscreenCallback = new FullscreenCallback() {
            @Override
            public void onAdClicked(AdUnit ad) {
                logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        ad.getSource(),
                        ad.getPlacement(),
                        ad.getUnitId());
                if (bannerListener != null) {
                    bannerListener.setRegion(ad.getUnitId());
                }
            }

            @Override
            public void onAdShown(AdUnit ad) {
                logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        ad.getSource(),
                        ad.getPlacement(),
                        ad.getUnitId());
                if (bannerListener != null) {
                    bannerListener.setToken(ad.getUnitId());
                }

                // Passes true on show and false on close. updateMuteState routes the flag to the
                // banner-specific or the general showing state in AdManager.
                updateMuteState(ad, true);
            }

            @Override
            public void onAdClosed(AdUnit ad) {
                AdManager.getInstance().setAdShowing(false);
                if (bannerListener != null) {
                    bannerListener.setVersion(ad.getUnitId());
                }

                // Runs after AdManager's showing flag has been cleared.
                reloadBannerUnits();
                updateMuteState(ad, false);
            }

            @Override
            public void onAdFailed(AdUnit ad) {
                if (bannerListener != null) {
                    bannerListener.setChannel(ad.getUnitId());
                }
            }

            @Override
            public void onTrackingChanged(AdUnit ad, boolean active) {
                // Applies to every native unit, whichever banner unit raised the event.
                if (nativeUnits != null) {
                    for (int i = 0; i < nativeUnits.size(); i++) {
                        (nativeUnits.get(i)).trackEvents = active;
                    }
                }
            }
        };
    }

    /**
     * Runs only when the latest showBannerAd pass set showingBanner.
     */
    private void reloadBannerUnits() {
        if (showingBanner) {
            if (bannerUnits != null && bannerUnits.size() > 0) {
                for (int i = 0; i < bannerUnits.size(); i++) {
                    (bannerUnits.get(i)).reload();
                }
            }
        }
    }

    /**
     * When a banner unit wraps an AlternateBannerAd, only setBannerAdShowing is updated. Any other
     * unit, banner or not, updates setAdShowing.
     */
    private void updateMuteState(AdUnit ad, boolean isMuted) {
        if (ad instanceof BannerUnit) {
            BannerUnit banner = (BannerUnit) ad;
            if (banner.getAd() instanceof AlternateBannerAd) {
                AdManager.getInstance().setBannerAdShowing(isMuted);
            } else {
                AdManager.getInstance().setAdShowing(isMuted);
            }
        } else {
            AdManager.getInstance().setAdShowing(isMuted);
        }
    }

  /**
   * Passes forceShow=false, so nothing happens unless test mode or coppa is on.
   */
  public void loadAds() {
    loadInterstitial(false);
  }

  public boolean hasPendingRequest() {
    return testModeEnabled || coppaEnabled;
  }

  public void destroyAppOpenUnits() {
    if (appOpenUnits != null && appOpenUnits.size() > 0) {
      for (AppOpenUnit appOpenUnit : appOpenUnits) {
        appOpenUnit.destroy();
      }
    }
  }

  /**
   * Enabling also sets AppContext active and turns test mode off. Disabling only clears
   * coppaEnabled.
   */
  public void setCoppa(boolean enabled) {
    if (enabled) {
      AppContext.setActive(true);
    }
    this.coppaEnabled = enabled;
    if (enabled) {
      testModeEnabled = false;
    }
  }

  /**
   * Mirror of setCoppa: enabling turns coppa off.
   */
  public void setTestMode(boolean enabled) {
    if (enabled) {
      AppContext.setActive(true);
    }
    this.testModeEnabled = enabled;
    if (enabled) {
      coppaEnabled = false;
    }
  }

  /**
   * Builds a parameter object that always has the event name and adds each other field only when
   * it is non-null and non-empty, then wraps it with a fixed key/value in a body for EventLog. Any
   * JSON error is printed and the event is dropped.
   */
  private void logAdEvent(String eventName, String muted, String region, String locale) {
    try {
      JSONObject parameters = new JSONObject();
      parameters.put(StringDecoder.decode(new byte[]{}, ""), eventName);
      if (!TextUtils.isEmpty(muted)) {
        parameters.put(StringDecoder.decode(new byte[]{}, ""), muted);
      }
      if (!TextUtils.isEmpty(region)) {
        parameters.put(StringDecoder.decode(new byte[]{}, ""), region);
      }
      if (!TextUtils.isEmpty(locale)) {
        parameters.put(StringDecoder.decode(new byte[]{}, ""), locale);
      }
      JSONObject bodyData = new JSONObject();
      bodyData.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
      bodyData.put(
          StringDecoder.decode(new byte[]{},
               ""),
          parameters);
      EventLog.logJsonEvent(
          StringDecoder.decode(new byte[]{}, ""),
          bodyData);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The guards run in order: ads enabled, a pending request or forceShow, not suspended, no ad
   * already showing, AppContext ready. Only then is a unit picked.
   */
  public void loadInterstitial(boolean forceShow) {
    if (!adsEnabled) {
      return;
    }
    if (!hasPendingRequest() && !forceShow) {
      return;
    }
    if (AdManager.getInstance().isSuspended()) {
      return;
    }
    // In test mode without coppa the stale showing flag is cleared but this call still returns, so
    // the next call can go on.
    if (AdManager.getInstance().isAdShowing()) {

      if (testModeEnabled && !coppaEnabled) {
        AdManager.getInstance().setAdShowing(false);
      }

      return;
    }
    if (!AppContext.isReady()) {
      AdManager3.getInstance().showIfReady();
      return;
    }

    if (interstitialUnits != null && interstitialUnits.size() > 0) {
      int count = interstitialUnits.size();
      int executeCount = 0;
      int reloadAll = 0;
      DefaultInterstitialUnit directAdUnit = null;
      // A single unit is shown without checking isLoaded or canShow.
      if (count == 1) {
        interstitialUnits.get(0).show();
        executeCount = 1;
      } else {
        // directAdUnit is the first DefaultInterstitialUnit in list order and serves as the
        // fallback. It can stay null when every unit is Alternate.
        for (int i = 0; i < count; i++) {
          InterstitialUnit unit = interstitialUnits.get(i);
          if (unit instanceof DefaultInterstitialUnit) {
            directAdUnit = (DefaultInterstitialUnit) unit;
            break;
          }
        }
        // The first loaded unit in order is shown. Example: with [Alternate not loaded, Default
        // loaded], index 0 is skipped, and index 1 is shown and marks reloadAll if it needs a
        // reload.
        if (FeatureFlags.isMediationEnabled()) {
          for (int i = 0; i < count; i++) {
            InterstitialUnit unit = interstitialUnits.get(i);
            if (unit instanceof AlternateInterstitialUnit) {
              if (unit.isLoaded()) {
                if (unit.canShow()) {
                  // needsReload asks for a full reload only when the shown unit is the last one in
                  // the list.
                  if (unit.needsReload() && i == count - 1) {
                    reloadAll = 1;
                  }
                  unit.show();
                } else {
                  if (directAdUnit == null) {
                    // A loaded Alternate unit that cannot show, with no default to fall back on,
                    // is skipped, so a later loaded unit may still be shown.
                    continue;
                  }
                  directAdUnit.show();
                }
                executeCount = 1;
                break;
              }
              if (i != count - 1) {
                continue;
              }
              // The last unit is not loaded: the default is shown without a load check and the
              // whole list is reloaded.
              if (directAdUnit != null) {
                directAdUnit.show();
                executeCount = 1;
                reloadAll = 1;
                break;
              }
            } else {
              if (unit.isLoaded()) {
                if (unit.needsReload() && i == count - 1) {
                  reloadAll = 1;
                }
                unit.show();
                executeCount = 1;
                break;
              }
              if (i != count - 1) {
                continue;
              }
              if (directAdUnit != null) {
                directAdUnit.show();
                executeCount = 1;
                reloadAll = 1;
                break;
              }
            }
            // last unit is not ready and there is no default unit to fall back to
            reloadAll = 1;
          }
        } else {
          // Without mediation only the default unit is ever shown here. Alternate units are
          // ignored.
          if (directAdUnit != null) {
            executeCount = 1;
            directAdUnit.show();
          }
        }
      }
      if (executeCount == 0) {
        if (directAdUnit != null) {
          directAdUnit.show();
        }
      }

      // Records for reloadInterstitialUnits whether this pass asked for a reload, and reloads the
      // whole list now if it did.
      showingInterstitial = false;
      if (reloadAll != 0) {
        showingInterstitial = true;
        if (interstitialUnits != null && interstitialUnits.size() > 0) {
          for (InterstitialUnit unit : interstitialUnits) {
            unit.reload();
          }
        }
      }
    } else {
      AdManager3.getInstance().showIfReady();
    }
  }

  /**
   * Shows the first loaded unit in order. If none is loaded, it reloads every unit and then shows
   * the first DefaultAppOpenUnit without waiting. An empty list goes to AdManager3.
   */
  public void showAppOpen(Activity activity, int status) {
    if (appOpenUnits != null && appOpenUnits.size() > 0) {
      int count = appOpenUnits.size();
      AppOpenUnit directAdUnit = null;
      // A single unit is shown without a load check.
      if (count == 1) {
        appOpenUnits.get(0).show(activity, status);
      } else {
        for (int i = 0; i < count; i++) {
          if (appOpenUnits.get(i) instanceof DefaultAppOpenUnit) {
            directAdUnit = appOpenUnits.get(i);
            break;
          }
        }
        for (int i = 0; i < count; i++) {
          AppOpenUnit unit = appOpenUnits.get(i);

          if (unit.isLoaded()) {
            unit.show(activity, status);
            break;
          }

          // nothing is loaded: reload all units and fall back to the default one
          if (i == count - 1) {
            for (AppOpenUnit obj :
                appOpenUnits) {
              obj.reload();
            }

            if (directAdUnit != null) {
              directAdUnit.show(activity, status);
            }
          }
        }
      }
    } else {
      AdManager3.getInstance().setBannerPosition(activity, status);
    }
  }

  /**
   * Same selection as loadInterstitial, except that Alternate units are checked with
   * canShow(placementId). The result is recorded in showingAppOpen, which reloadNativeUnits reads.
   */
  public void showNative(Activity activity, String placementId) {
    if (nativeUnits != null && nativeUnits.size() > 0) {
      int count = nativeUnits.size();
      int executeCount = 0;
      int reloadAll = 0;
      DefaultNativeUnit directAdUnit = null;
      // A single unit is shown without a load check.
      if (count == 1) {
        nativeUnits.get(0).show(activity, placementId);
        executeCount = 1;
      } else {
        for (int i = 0; i < count; i++) {
          NativeUnit unit = nativeUnits.get(i);
          if (unit instanceof DefaultNativeUnit) {
            directAdUnit = (DefaultNativeUnit) unit;
            break;
          }
        }
        if (FeatureFlags.isMediationEnabled()) {
          for (int i = 0; i < count; i++) {
            NativeUnit unit = nativeUnits.get(i);
            if (unit instanceof AlternateNativeUnit) {
              if (unit.isLoaded()) {
                if (unit.canShow(placementId)) {
                  if (unit.needsReload() && i == count - 1) {
                    reloadAll = 1;
                  }
                  unit.show(activity, placementId);
                } else {
                  if (directAdUnit == null) {
                    continue;
                  }
                  directAdUnit.show(activity, placementId);
                }
                executeCount = 1;
                break;
              }
              if (i != count - 1) {
                continue;
              }
              if (directAdUnit != null) {
                directAdUnit.show(activity, placementId);
                executeCount = 1;
                reloadAll = 1;
                break;
              }
            } else {
              if (unit.isLoaded()) {
                if (unit.needsReload() && i == count - 1) {
                  reloadAll = 1;
                }
                unit.show(activity, placementId);
                executeCount = 1;
                break;
              }
              if (i != count - 1) {
                continue;
              }
              if (directAdUnit != null) {
                directAdUnit.show(activity, placementId);
                executeCount = 1;
                reloadAll = 1;
                break;
              }
            }
            // last unit is not ready and there is no default unit to fall back to
            reloadAll = 1;
          }
        } else {
          if (directAdUnit != null) {
            executeCount = 1;
            directAdUnit.show(activity, placementId);
          }
        }
      }
      if (executeCount == 0) {
        if (directAdUnit != null) {
          directAdUnit.show(activity, placementId);
        }
      }

      // showingAppOpen is the flag read by reloadNativeUnits, so this pass decides whether closing
      // a native ad reloads the native list.
      showingAppOpen = false;
      if (reloadAll != 0) {
        showingAppOpen = true;
        if (nativeUnits != null && nativeUnits.size() > 0) {
          for (NativeUnit unit : nativeUnits) {
            unit.reload();
          }
        }
      }
    } else {
      AdManager3.getInstance().showAd(activity, placementId);
    }
  }

  /**
   * AdManager3 is initialised before the app-open, rewarded and banner managers are attached.
   */
  public void showBanner(Activity activity, ViewGroup parentView) {
    AdManager3.getInstance().initialize(activity, parentView);
    attachAdsWithActivity(activity, parentView);
  }

  /**
   * Same selection as showNative, over the banner units. The result is recorded in showingBanner
   * for reloadBannerUnits.
   */
  public void showBannerAd(Activity activity, String placementId) {
    if (bannerUnits != null && bannerUnits.size() > 0) {
      int count = bannerUnits.size();
      int executeCount = 0;
      int reloadAll = 0;
      DefaultBannerUnit directAdUnit = null;
      // A single unit is shown without a load check.
      if (count == 1) {
        bannerUnits.get(0).show(activity, placementId);
        executeCount = 1;
      } else {
        for (int i = 0; i < count; i++) {
          BannerUnit unit = bannerUnits.get(i);
          if (unit instanceof DefaultBannerUnit) {
            directAdUnit = (DefaultBannerUnit) unit;
            break;
          }
        }
        if (FeatureFlags.isMediationEnabled()) {
          for (int i = 0; i < count; i++) {
            BannerUnit unit = bannerUnits.get(i);
            if (unit instanceof AlternateBannerUnit) {
              if (unit.isLoaded()) {
                if (unit.canShow(placementId)) {
                  if (unit.needsReload() && i == count - 1) {
                    reloadAll = 1;
                  }
                  unit.show(activity, placementId);
                } else {
                  if (directAdUnit == null) {
                    continue;
                  }
                  directAdUnit.show(activity, placementId);
                }
                executeCount = 1;
                break;
              }
              if (i != count - 1) {
                continue;
              }
              if (directAdUnit != null) {
                directAdUnit.show(activity, placementId);
                executeCount = 1;
                reloadAll = 1;
                break;
              }
            } else {
              if (unit.isLoaded()) {
                if (unit.needsReload() && i == count - 1) {
                  reloadAll = 1;
                }

                unit.show(activity, placementId);
                executeCount = 1;
                break;
              }
              if (i != count - 1) {
                continue;
              }
              if (directAdUnit != null) {
                directAdUnit.show(activity, placementId);
                executeCount = 1;
                reloadAll = 1;
                break;
              }
            }
            // last unit is not ready and there is no default unit to fall back to
            reloadAll = 1;
          }
        } else {
          if (directAdUnit != null) {
            executeCount = 1;
            directAdUnit.show(activity, placementId);
          }
        }
      }
      if (executeCount == 0) {
        if (directAdUnit != null) {
          directAdUnit.show(activity, placementId);
        }
      }

      // Reset on every pass, and true only when this pass reloaded the banner list.
      showingBanner = false;
      if (reloadAll != 0) {
        showingBanner = true;
        if (bannerUnits != null && bannerUnits.size() > 0) {
          for (BannerUnit unit : bannerUnits) {
            unit.reload();
          }
        }
      }
    } else {
      AdManager3.getInstance().showAdWithActivity(activity, placementId);
    }
  }

  /**
   * Only preloads a rewarded ad for the activity.
   */
  private void destroyActivity(Activity activity) {
    RewardedAdManager.getInstance().preload(activity);
  }

  private void attachActivity(Activity activity) {
    AppOpenAdManager2.getInstance().load(activity);
  }

  private void attachAds(Activity activity, ViewGroup parentView) {
    BannerAd.getInstance().attach(activity, parentView);
  }

  /**
   * Loads the app-open ad, then preloads the rewarded ad, then attaches the banner to parentView.
   */
  private void attachAdsWithActivity(Activity activity, ViewGroup parentView) {
    attachActivity(activity);
    destroyActivity(activity);
    attachAds(activity, parentView);
  }
}
