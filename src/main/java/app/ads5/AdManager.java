/*
 * Keeps one shared set of banner, interstitial and rewarded ad units and decides which unit to
 * show each time a caller asks. The three lists are rebuilt from JSON arrays or key/value maps, or
 * filled with one default unit each, and every unit gets one of three relay listeners built in the
 * constructor. Each relay forwards events to a listener the caller may set at any time, and on
 * some events reloads every unit in its list. FeatureFlags.isBiddingEnabled picks one of two show
 * strategies: an in-order waterfall, which also sets the list's refresh flag, or the highest price
 * among available units. When a list is empty, or nothing in it can show, the request passes to
 * RewardedAdManager2, InterstitialAdManager or AppOpenAdManager instead.
 */
package app.ads5;

import adunits.AlternateBannerAd;
import adunits.BannerAd;
import adunits.DefaultInterstitialAd;
import adunits.FallbackBannerAd;
import adunits.RewardedAd;
import adunits.SpecialInterstitialAd;
import adunits.SpecialRewardedAd;

import android.app.Activity;
import android.text.TextUtils;

import app.ads4.AdItemSelector;
import app.ads4.AdRequestManager;
import app.ads4.InterstitialManager;


import config.AppContext;
import app.strings.FeatureFlags;

import app.ads.AppOpenAdManager;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adkit.AdEventListener;
import app.adkit.AdInfo;
import app.adkit.AdItem;
import app.adkit.AdItem2;
import app.adkit.AdListener;
import app.adkit.EventListener;
import text.StringDecoder;
import core.ContextProvider;

public class AdManager {
    /**
     * Created by the first getInstance call and returned by every later call, so all callers share
     * the same lists and listeners.
     */
    private static AdManager instance;
    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Set only through setInterstitialListener and may stay null; the interstitial relay reads it
     * through the getter at event time and skips forwarding while it is null.
     */
    private AdListener interstitialListener;
    /**
     * Set only through setBannerListener; the banner relay reads it through the getter at each
     * event, so a listener set after the units were built still receives their events.
     */
    private AdEventListener bannerListener;

    /**
     * Replaced by an empty list in the constructor and never reassigned afterwards, so its
     * contents change only through the clear and add calls in the load methods and populateAds.
     */
    private List<AdItem2> rewardedAds = null;
    /**
     * Read directly by the rewarded relay, not through a getter; a null value means events are
     * dropped but refreshes still happen.
     */
    private EventListener rewardedListener = null;
    /**
     * Attached to every rewarded unit the class creates, whether from config, defaults or
     * populateAds.
     */
    private EventListener rewardedRelay = null;

    private List<AdInfo> bannerAds = null;
    private AdEventListener bannerRelay;
    /**
     * Written only by showBanner, which clears it and sets it again when its scan asks for a
     * reload; while it is true, each banner close reloads every banner. showBestBanner leaves it
     * as it was.
     */
    private boolean bannerRefreshing = false;

    /**
     * Written only by showRewardedAds; while true, each rewarded show and close reloads every
     * rewarded unit.
     */
    private boolean rewardedRefreshing = false;

    private List<AdItem> interstitialAds = null;
    private AdListener interstitialRelay;
    /**
     * Written only by showInterstitialInOrder; while true, each interstitial close reloads every
     * interstitial unit.
     */
    private boolean interstitialRefreshing = false;

    /**
     * The lists are created before the relays, so a relay that calls a refresh method always finds
     * non-null lists.
     */
    private AdManager() {
        bannerAds = new ArrayList<>();
        interstitialAds = new ArrayList<>();
        rewardedAds = new ArrayList<>();

        // Forwards all four banner events unchanged; only onAdClosed adds a step of its own.
        bannerRelay = new AdEventListener() {
            @Override
            public void onAdShown(AdInfo ad) {
                if (getBannerListener() != null) {
                    getBannerListener().onAdShown(ad);
                }
            }

            @Override
            public void onAdClicked(AdInfo ad) {
                if (getBannerListener() != null) {
                    getBannerListener().onAdClicked(ad);
                }
            }

            @Override
            public void onAdClosed(AdInfo ad) {
                if (getBannerListener() != null) {
                    getBannerListener().onAdClosed(ad);
                }
                // The forward runs first and the reload second, so the caller's listener sees the
                // close before any unit starts reloading; refreshBanners does nothing unless the
                // last waterfall show set bannerRefreshing.
                refreshBanners();
            }

            @Override
            public void onAdError(AdInfo ad) {
                if (getBannerListener() != null) {
                    getBannerListener().onAdError(ad);
                }
            }
        };

        // Forwards shown, clicked and closed interstitial events to the current interstitial
        // listener.
        interstitialRelay = new AdListener() {
            @Override
            public void onAdShown(AdItem ad) {
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdShown(ad);
                }
            }

            @Override
            public void onAdClicked(AdItem ad) {
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdClicked(ad);
                }
            }

            @Override
            public void onAdClosed(AdItem ad) {
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdClosed(ad);
                }
                // Reloads every interstitial after a close, but only while showInterstitialInOrder
                // has left interstitialRefreshing true.
                refreshInterstitials();
            }
        };

        // The rewarded relay reloads on both shown and closed events, unlike the banner and
        // interstitial relays, which reload only on close.
        rewardedRelay = new EventListener() {
            @Override
            public void onAdShown(AdItem2 ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdShown(ad);
                }
                // Reloading as soon as a rewarded ad is shown starts loading the next units while
                // the current one is still on screen; it happens only while rewardedRefreshing is
                // true.
                refreshRewardedAds();
            }

            @Override
            public void onAdClicked(AdItem2 ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClicked(ad);
                }
            }

            @Override
            public void onAdClosed(AdItem2 ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClosed(ad);
                }
                refreshRewardedAds();
            }

            @Override
            public void onAdError(AdItem2 ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdError(ad);
                }
            }
        };
    }

    /**
     * Creates the instance lazily on the first call, and the constructor builds the empty lists
     * and relays at that point.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * All three load paths call load() on their units only when this returns true; otherwise the
     * units are created and configured but left unloaded.
     */
    private boolean isRefreshEnabledAndReady() {
        return ContextProvider.isReady();
    }

    /**
     * Second pass for the banner waterfall. It checks isReady rather than isAvailable(false), so a
     * unit the first scan passed over can still show here, and the first ready unit in list order
     * wins. For example, with two banners where neither is available and only the second is ready,
     * the second is shown. When none is ready, or the list is empty, the request goes to
     * RewardedAdManager2.
     */
    private void showAvailableBanner(Activity activity, String adUnit) {
        boolean found = false;
        if (bannerAds != null && bannerAds.size() > 0) {
            for (int berhati = 0; berhati < bannerAds.size(); berhati++) {
                AdInfo adInfo = bannerAds.get(berhati);
                if (adInfo.isReady()) {
                    adInfo.show(activity, adUnit);
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            RewardedAdManager2.getInstance().show(activity, adUnit);
        }
    }

    // Waterfall: shows the first available banner in list order; refreshes all when the end of the list is reached
    private void showBanner(Activity activity, String adUnit) {
        // isAdShown records whether the scan showed something; isCanShow decides whether every
        // banner is reloaded after this call.
        if (bannerAds != null && bannerAds.size() > 0) {
            int size = bannerAds.size();
            boolean isAdShown = false;
            boolean isCanShow = false;
            // With a single unit the reload flag is set whether or not it showed, so every call on
            // a one-banner list reloads it.
            if (size == 1) {
                AdInfo adInfo = bannerAds.get(0);
                boolean isAvailable = adInfo.isAvailable(false);
                if (isAvailable) {
                    adInfo.show(activity, adUnit);
                    isAdShown = true;
                }
                isCanShow = true;

            } else {
                // isCanShow becomes true when an unavailable unit cannot be skipped, when the last
                // unit is skipped, or when the last unit is shown while exhausted. For example,
                // with [A unavailable and not skippable, B available and not exhausted], A sets
                // the flag and B is shown, so all units reload. With [A unavailable and skippable,
                // B available and not exhausted], B is shown but the flag stays false.
                for (int i = 0; i < size; i++) {
                    AdInfo adInfo = bannerAds.get(i);
                    boolean isAvailable = adInfo.isAvailable(false);
                    if (isAvailable) {
                        isAdShown = true;
                        boolean isExhausted = adInfo.isExhausted(false);
                        if (isExhausted) {
                            // Exhaustion of the shown unit matters only at the end of the list; an
                            // exhausted unit earlier in the list is still shown without asking for
                            // a reload.
                            if (i == size - 1) {
                                isCanShow = true;
                            }
                        }
                        adInfo.show(activity, adUnit);
                        break;
                    } else {
                        // An unavailable unit never stops the scan; canSkip only decides whether
                        // it asks for a reload.
                        boolean canSkip = adInfo.canSkip(false);
                        if (canSkip) {
                            if (i == size - 1) {
                                isCanShow = true;
                            }
                        } else {
                            isCanShow = true;
                        }
                    }

                }

            }
            // The second pass runs even when isCanShow is true, so the reload below follows
            // whatever that pass showed.
            if (isAdShown == false) {
                showAvailableBanner(activity, adUnit);
            }
            // Cleared on every non-empty call, so the reload on close follows only a call whose
            // own scan asked for it.
            bannerRefreshing = false;
            if (isCanShow) {
                bannerRefreshing = true;
                // Every unit is reloaded, not just the one shown, and this happens immediately and
                // again on the next close through the relay.
                for (int i = 0; i < bannerAds.size(); i++) {
                    bannerAds.get(i).refresh();
                }
            }
        } else {
            // With no banners configured, the whole request goes to RewardedAdManager2.
            RewardedAdManager2.getInstance().show(activity, adUnit);
        }
    }

    // Sorts by price, highest first, and passes the other ad's bid to the fallback banner
    private void sortBannersByPrice(final List<AdInfo> bg) {
        // With special ads off, the list keeps its collection order and no bid is reported;
        // showBestBanner still picks the highest price on its own.
        if (FeatureFlags.isSpecialAdsEnabled() == false) {
            return;
        }
        try {
            if (bg != null && bg.size() > 0) {
                Collections.sort(bg, new Comparator<AdInfo>() {
                    @Override
                    public int compare(AdInfo advAlpha, AdInfo advGamma) {
                        double rand = advGamma.getPrice() - advAlpha.getPrice();
                        if (rand < 0) return -1;
                        return 0;
                    }
                });
                // Bids are reported only when exactly two banners survive the availability filter.
                // The first one after sorting receives the other's price and bid token, through
                // reportBid when the first is the fallback banner, or reportBidWithCount with the
                // constant 102 when it is the plain banner.
                if (bg.size() == 2) {
                    AdInfo adInfo = bg.get(0);
                    if (adInfo instanceof FallbackBannerAd) {
                        FallbackBannerAd fallbackBannerAd = (FallbackBannerAd) adInfo;
                        // Exceptions here, including a failed cast, go to the catch block below,
                        // which prints the stack trace and returns without rethrowing.
                        BannerAd secondItem = (BannerAd) bg.get(1);
                        fallbackBannerAd.reportBid(secondItem.getPrice(), secondItem.getBidToken());
                    } else if (adInfo instanceof BannerAd) {
                        BannerAd bannerAd = (BannerAd) adInfo;
                        FallbackBannerAd fallbackBannerAd = (FallbackBannerAd) bg.get(1);
                        fallbackBannerAd.reportBidWithCount(bannerAd.getPrice(), bannerAd.getBidToken(), 102);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called from the banner relay on every close; it does nothing unless the last showBanner call
     * set bannerRefreshing.
     */
    private void refreshBanners() {
        if (bannerRefreshing) {
            if (bannerAds != null && bannerAds.size() > 0) {
                for (int nookie = 0; nookie < bannerAds.size(); nookie++) {
                    bannerAds.get(nookie).refresh();
                }
            }
        }
    }

    /**
     * Picks the highest-priced banner among the units where isAvailable(true) holds. A one-unit
     * list that is unavailable shows nothing and is not passed to any other manager; only an empty
     * list goes to RewardedAdManager2.
     */
    private void showBestBanner(Activity activity, String adUnit) {
        if (bannerAds != null && bannerAds.size() > 0) {
            int count = bannerAds.size();
            if (count == 1) {
                AdInfo adInfo = bannerAds.get(0);
                boolean isAvailable = adInfo.isAvailable(true);
                if (isAvailable) {
                    adInfo.show(activity, adUnit);
                }
            } else {
                List<AdInfo> toGive = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    AdInfo adInfo = bannerAds.get(i);
                    boolean isAvailable = adInfo.isAvailable(true);
                    if (isAvailable) {
                        toGive.add(adInfo);
                    }
                }
                // Sorting reorders only the local copy, not bannerAds, and may report a bid to the
                // fallback banner before anything is shown.
                sortBannersByPrice(toGive);
                // The strict less-than keeps the earlier unit on a tie. For example, with prices
                // 2.0, 3.0 and 3.0 in toGive, the unit at index 1 is shown.
                if (toGive.size() > 1) {
                    AdInfo baseAdInfo = toGive.get(0);
                    for (int i = 1; i < toGive.size(); i++) {
                        AdInfo adItem = toGive.get(i);
                        if (baseAdInfo.getPrice() < adItem.getPrice()) {
                            baseAdInfo = adItem;
                        }
                    }
                    // If no unit passes the filter, toGive is empty, neither branch runs and
                    // nothing is shown.
                    baseAdInfo.show(activity, adUnit);
                } else if (toGive.size() == 1) {
                    AdInfo adInfo = toGive.get(0);
                    adInfo.show(activity, adUnit);
                }
            }
        } else {
            RewardedAdManager2.getInstance().show(activity, adUnit);
        }

    }

    /**
     * Runs on every interstitial close through the relay and is limited by the flag that
     * showInterstitialInOrder sets.
     */
    private void refreshInterstitials() {
        if (interstitialRefreshing) {
            if (interstitialAds != null && interstitialAds.size() > 0) {
                for (int zookie = 0; zookie < interstitialAds.size(); zookie++) {
                    interstitialAds.get(zookie).refresh();
                }
            }
        }
    }

    /**
     * Runs on every rewarded show and close through the relay and is limited by the flag that
     * showRewardedAds sets.
     */
    private void refreshRewardedAds() {
        if (rewardedRefreshing) {
            if (rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); i++) {
                    rewardedAds.get(i).refresh();
                }
            }
        }
    }

    /**
     * Used by populateAds so that at most one SpecialInterstitialAd is ever appended through it.
     */
    private boolean hasInterstitialOfType() {
        if (interstitialAds != null && interstitialAds.size() > 0) {
            for (AdItem interstitial : interstitialAds) {
                if (interstitial instanceof SpecialInterstitialAd) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Used by populateAds so that it appends no second FallbackBannerAd.
     */
    private boolean hasBannerOfType() {
        if (bannerAds != null && bannerAds.size() > 0) {
            for (AdInfo adInfo : bannerAds) {
                if (adInfo instanceof FallbackBannerAd) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns the first match in list order, or null. loadInterstitialConfig calls it before
     * clearing the list so an existing instance can be reused.
     */
    private SpecialInterstitialAd findInterstitialOfType() {
        if (interstitialAds != null && interstitialAds.size() > 0) {
            for (AdItem interstitial : interstitialAds) {
                if (interstitial instanceof SpecialInterstitialAd) {
                    return (SpecialInterstitialAd) interstitial;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns the first match in list order, or null. loadBannerConfig captures it before the
     * clear so the same FallbackBannerAd object survives a reload.
     */
    private FallbackBannerAd findBannerOfType() {
        if (bannerAds != null && bannerAds.size() > 0) {
            for (AdInfo adInfo : bannerAds) {
                if (adInfo instanceof FallbackBannerAd) {
                    return (FallbackBannerAd) adInfo;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Second pass for the interstitial waterfall: shows the first unit whose isReady is true,
     * otherwise passes the request to InterstitialAdManager.
     */
    private void showFirstAvailableInterstitial(Activity activity, String adUnit) {
        boolean isAdShown = false;
        if (interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); i++) {
                AdItem adItem = interstitialAds.get(i);
                if (adItem.isReady()) {
                    adItem.show(activity, adUnit);
                    isAdShown = true;
                    break;
                }
            }
        }
        if (isAdShown == false) {
            InterstitialAdManager.getInstance().show(activity, adUnit);
        }
    }

    /**
     * Same price selection as showBestBanner but without sorting or bid reporting. A one-unit list
     * that is unavailable, or a larger list with nothing available, shows nothing; only an empty
     * list falls back to InterstitialAdManager.
     */
    private void showInterstitialByPrice(Activity activity, String adUnit) {
        if (interstitialAds != null && interstitialAds.size() > 0) {
            int count = interstitialAds.size();
            if (count == 1) {
                AdItem adInfo = interstitialAds.get(0);
                boolean isAvailable = adInfo.isAvailable(true);
                if (isAvailable) {
                    adInfo.show(activity, adUnit);
                }
            } else {
                List<AdItem> toGive = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    AdItem adInfo = interstitialAds.get(i);
                    boolean isAvailable = adInfo.isAvailable(true);
                    if (isAvailable) {
                        toGive.add(adInfo);
                    }
                }
                if (toGive.size() > 1) {
                    AdItem baseAdInfo = toGive.get(0);
                    for (int i = 1; i < toGive.size(); i++) {
                        AdItem adItem = toGive.get(i);
                        if (baseAdInfo.getPrice() < adItem.getPrice()) {
                            baseAdInfo = adItem;
                        }
                    }
                    baseAdInfo.show(activity, adUnit);
                } else if (toGive.size() == 1) {
                    AdItem adInfo = toGive.get(0);
                    adInfo.show(activity, adUnit);
                }
            }
        } else {
            InterstitialAdManager.getInstance().show(activity, adUnit);
        }

    }

    /**
     * Rewarded version of the banner waterfall, with the same rules for isCanShow. Units are shown
     * with the no-argument show(), and the fallback is AppOpenAdManager.showAd, used both when the
     * list is empty and when the scan shows nothing.
     */
    private void showRewardedAds() {
        if (rewardedAds != null && rewardedAds.size() > 0) {
            int size = rewardedAds.size();
            boolean isAdShown = false;
            boolean isCanShow = false;
            if (size == 1) {
                AdItem2 adItem = rewardedAds.get(0);
                boolean isAvailable = adItem.isAvailable(false);
                if (isAvailable) {
                    adItem.show();
                    isAdShown = true;
                }
                isCanShow = true;

            } else {
                for (int i = 0; i < size; i++) {
                    AdItem2 adItem = rewardedAds.get(i);
                    boolean isAvailable = adItem.isAvailable(false);
                    if (isAvailable) {
                        isAdShown = true;
                        boolean isExhausted = adItem.isExhausted(false);
                        if (isExhausted) {
                            if (i == size - 1) {
                                isCanShow = true;
                            }
                        }
                        adItem.show();
                        break;
                    } else {
                        boolean canSkip = adItem.canSkip(false);
                        if (canSkip) {
                            if (i == size - 1) {
                                isCanShow = true;
                            }
                        } else {
                            isCanShow = true;
                        }
                    }

                }

            }
            // Unlike the banner and interstitial waterfalls, there is no second pass through
            // isReady here; a miss goes straight to AppOpenAdManager.
            if (isAdShown == false) {
                AppOpenAdManager.getInstance().showAd();
            }
            // Cleared on every non-empty call, so the relay reloads after show or close only when
            // this call asked for it.
            rewardedRefreshing = false;
            if (isCanShow) {
                rewardedRefreshing = true;
                for (int i = 0; i < rewardedAds.size(); i++) {
                    rewardedAds.get(i).refresh();
                }
            }
        } else {
            AppOpenAdManager.getInstance().showAd();
        }

    }

    /**
     * Looks only at the first SpecialRewardedAd in the list and stops there whether or not it is
     * ready. If it is not ready, or none exists, nothing is shown and no fallback is called.
     */
    private void showSpecialRewarded() {
        if (rewardedAds != null && rewardedAds.size() > 0) {
            for (AdItem2 rewardedAdItem : rewardedAds) {
                if (rewardedAdItem instanceof SpecialRewardedAd) {
                    SpecialRewardedAd rewardedAd = (SpecialRewardedAd) rewardedAdItem;
                    boolean isAvailable = rewardedAd.isReady();
                    if (isAvailable) {
                        rewardedAd.show();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Price selection for rewarded units, using isAvailable(true). Ties keep the earlier unit, and
     * when nothing is available nothing is shown; only an empty list calls AppOpenAdManager.
     */
    private void showBestRewarded() {
        if (rewardedAds != null && rewardedAds.size() > 0) {
            int count = rewardedAds.size();
            if (count == 1) {
                AdItem2 adInfo = rewardedAds.get(0);
                boolean isAvailable = adInfo.isAvailable(true);
                if (isAvailable) {
                    adInfo.show();
                }

            } else {
                List<AdItem2> toGive = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    AdItem2 adInfo = rewardedAds.get(i);
                    boolean isAvailable = adInfo.isAvailable(true);
                    if (isAvailable) {
                        toGive.add(adInfo);
                    }
                }
                if (toGive.size() > 1) {
                    AdItem2 baseAdInfo = toGive.get(0);
                    for (int i = 1; i < toGive.size(); i++) {
                        AdItem2 adItem = toGive.get(i);
                        if (baseAdInfo.getPrice() < adItem.getPrice()) {
                            baseAdInfo = adItem;
                        }
                    }
                    baseAdInfo.show();
                } else if (toGive.size() == 1) {
                    AdItem2 adInfo = toGive.get(0);
                    adInfo.show();
                }
            }
        } else {
            AppOpenAdManager.getInstance().showAd();
        }
    }

    public AdListener getInterstitialListener() {
        return interstitialListener;
    }

    /**
     * Appends at most one special unit per list, each only when special ads are enabled and the
     * matching manager reports content. New units go at the end, so the waterfalls reach them only
     * after every earlier unit. They get the relay listener, but load() is not called on them
     * here.
     */
    public void populateAds() {
        if (!FeatureFlags.isSpecialAdsEnabled()) return;
        // The hasBannerOfType check comes first, so a list that already holds a FallbackBannerAd,
        // including one kept by loadBannerConfig, gets no second one.
        if (!hasBannerOfType() && AdRequestManager.getInstance().hasVideoAd()) {
            AdInfo fallbackBannerAd = new FallbackBannerAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
            fallbackBannerAd.setListener(bannerRelay);
            bannerAds.add(fallbackBannerAd);
        }
        if (!hasInterstitialOfType() && InterstitialManager.getInstance().hasVideoAd()) {
            AdItem specialInterstitialAd = new SpecialInterstitialAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
            specialInterstitialAd.setListener(interstitialRelay);
            interstitialAds.add(specialInterstitialAd);
        }
        // Rewarded units are added here even when FeatureFlags.isRewardedEnabled is false, because
        // that flag is not checked on this path.
        if (!hasRewardedOfType() && AdItemSelector.getInstance().hasDirectItem()) {
            AdItem2 adItem = new SpecialRewardedAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
            adItem.setListener(rewardedRelay);
            rewardedAds.add(adItem);
        }
    }

    /**
     * Used by populateAds so that it adds no second SpecialRewardedAd.
     */
    private boolean hasRewardedOfType() {
        if (rewardedAds != null && rewardedAds.size() > 0) {
            for (AdItem2 ad : rewardedAds) {
                if (ad instanceof SpecialRewardedAd) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns the first SpecialRewardedAd in list order, or null. loadRewardedConfig calls it
     * before clearing so the instance can be reused.
     */
    private SpecialRewardedAd findRewardedOfType() {
        if (rewardedAds != null && rewardedAds.size() > 0) {
            for (AdItem2 ad : rewardedAds) {
                if (ad instanceof SpecialRewardedAd) {
                    return (SpecialRewardedAd) ad;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Interstitial version of the waterfall, with the same isCanShow rules as showBanner. When the
     * scan shows nothing, showFirstAvailableInterstitial tries isReady across the list and then
     * InterstitialAdManager.
     */
    private void showInterstitialInOrder(Activity activity, String adUnit) {
        if (interstitialAds != null && interstitialAds.size() > 0) {
            int size = interstitialAds.size();
            boolean isAdShown = false;
            boolean isCanShow = false;
            if (size == 1) {
                AdItem adItem = interstitialAds.get(0);
                boolean isAvailable = adItem.isAvailable(false);
                if (isAvailable) {
                    adItem.show(activity, adUnit);
                    isAdShown = true;
                }
                isCanShow = true;

            } else {
                for (int i = 0; i < size; i++) {
                    AdItem adItem = interstitialAds.get(i);
                    boolean isAvailable = adItem.isAvailable(false);
                    if (isAvailable) {
                        isAdShown = true;
                        boolean isExhausted = adItem.isExhausted(false);
                        if (isExhausted) {
                            if (i == size - 1) {
                                isCanShow = true;
                            }
                        }
                        adItem.show(activity, adUnit);
                        break;
                    } else {
                        boolean canSkip = adItem.canSkip(false);
                        if (canSkip) {
                            if (i == size - 1) {
                                isCanShow = true;
                            }
                        } else {
                            isCanShow = true;
                        }
                    }

                }

            }
            if (isAdShown == false) {
                showFirstAvailableInterstitial(activity, adUnit);
            }
            // Cleared on every non-empty call so that a later close reloads the units only if this
            // call asked for it.
            interstitialRefreshing = false;
            if (isCanShow) {
                interstitialRefreshing = true;
                for (int i = 0; i < interstitialAds.size(); i++) {
                    interstitialAds.get(i).refresh();
                }
            }
        } else {
            InterstitialAdManager.getInstance().show(activity, adUnit);
        }
    }

    /**
     * Entry point for banners: with bidding enabled the highest available price wins, otherwise
     * the in-order waterfall with its reload handling runs.
     */
    public void showAd(Activity activity, String adUnit) {
        if (FeatureFlags.isBiddingEnabled()) {
            showBestBanner(activity, adUnit);
        } else {
            showBanner(activity, adUnit);
        }
    }

    /**
     * Replaces any earlier listener; the banner relay picks up the new one at its next event.
     */
    public void setBannerListener(AdEventListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setInterstitialListener(AdListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public void setRewardedListener(EventListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    public AdEventListener getBannerListener() {
        return bannerListener;
    }

    /**
     * Resets banners and interstitials to one default unit each, wired to its relay. Rewarded
     * units are replaced only when rewarded ads are enabled, so otherwise the rewarded list keeps
     * its earlier contents. load() is not called on anything here.
     */
    public void loadDefaultAds() {
        bannerAds.clear();
        AdInfo adItem = new BannerAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
        adItem.setListener(bannerRelay);
        bannerAds.add(adItem);

        interstitialAds.clear();
        AdItem item = new DefaultInterstitialAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
        item.setListener(interstitialRelay);
        interstitialAds.add(item);

        if (FeatureFlags.isRewardedEnabled()) {
            rewardedAds.clear();
            AdItem2 adItem2 = new RewardedAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
            adItem2.setListener(rewardedRelay);
            rewardedAds.add(adItem2);
        }
    }

    /**
     * Shows a rewarded ad. With bidding enabled, AppContext.isSpecialEnabled chooses between the
     * best-price pick and the special unit alone; otherwise the rewarded waterfall runs.
     */
    public void refreshAdsState() {
        if (FeatureFlags.isBiddingEnabled()) {
            if (AppContext.isSpecialEnabled()) {
                showBestRewarded();
            } else {
                showSpecialRewarded();
            }
        } else {
            showRewardedAds();
        }
    }

    /**
     * Rebuilds the banner list from key/value maps, one unit per map in input order. A null or
     * empty input, or an exception outside the per-map try, leaves a single default BannerAd. The
     * loop builds only BannerAd and FallbackBannerAd units, and load() runs at the end only when
     * isRefreshEnabledAndReady is true.
     */
    public void loadBannerMaps(List<Map<String, Object>> adMaps) {
        if (adMaps != null) {
            try {
                if (adMaps.size() > 0) {
                    bannerAds.clear();
                    for (int i = 0; i < adMaps.size(); i++) {
                        Map<String, Object> adMap = adMaps.get(i);
                        String network = StringDecoder.decode(new byte[]{}, "");
                        int priority = -1;
                        int daily_cap = -1;
                        try {
                            // If the network value is not a String, or the map itself is null, the
                            // exception is caught below; network keeps its initial value, and
                            // priority and daily cap keep whatever was parsed before the failure.
                            network = (String) adMap.get(StringDecoder.decode(new byte[]{}, ""));
                            Object oValue = adMap.get(StringDecoder.decode(new byte[]{}, ""));
                            if (oValue != null) {
                                String priority_str = oValue.toString();
                                try {
                                    // Values are parsed through toString and parseDouble and then
                                    // cut to an int, so "3.7" gives 3, "NaN" gives 0, and text
                                    // that does not parse leaves -1.
                                    double v = Double.parseDouble(priority_str);
                                    priority = (int) v;
                                } catch (Exception ex) {
                                }
                            }

                            Object oValue1 = adMap.get(StringDecoder.decode(new byte[]{}, ""));
                            if (oValue1 != null) {
                                String daily_str = oValue1.toString();
                                try {
                                    double v = Double.parseDouble(daily_str);
                                    daily_cap = (int) v;
                                } catch (Exception ex) {
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The decoded network name picks the unit type; a name that matches
                        // neither comparison still gets a plain BannerAd, so every map produces
                        // exactly one unit.
                        if (TextUtils.equals(network, StringDecoder.decode(new byte[]{}, ""))) {
                            AdInfo bannerAd = new BannerAd(ContextProvider.getContext(), network);
                            bannerAd.setPriority(priority);
                            bannerAd.setDailyCap(daily_cap);
                            bannerAd.setListener(bannerRelay);
                            bannerAds.add(bannerAd);
                        } else if (TextUtils.equals(network, StringDecoder.decode(new byte[]{}, ""))) {
                            AdInfo bannerAd = new FallbackBannerAd(ContextProvider.getContext(), network);
                            bannerAd.setPriority(priority);
                            bannerAd.setDailyCap(daily_cap);
                            bannerAd.setListener(bannerRelay);
                            bannerAds.add(bannerAd);
                        } else {
                            AdInfo bannerAd = new BannerAd(ContextProvider.getContext(), network);
                            bannerAd.setPriority(priority);
                            bannerAd.setDailyCap(daily_cap);
                            bannerAd.setListener(bannerRelay);
                            bannerAds.add(bannerAd);
                        }
                    }
                } else {
                    bannerAds.clear();
                    AdInfo fallback = new BannerAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
                    fallback.setListener(bannerRelay);
                    bannerAds.add(fallback);
                }
            } catch (Exception e) {
                bannerAds.clear();
                AdInfo fallback = new BannerAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
                fallback.setListener(bannerRelay);
                bannerAds.add(fallback);
            }
        } else {
            bannerAds.clear();
            AdInfo fallback = new BannerAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
            fallback.setListener(bannerRelay);
            bannerAds.add(fallback);
        }

        // Loading is skipped when ContextProvider is not ready; the units then exist but are not
        // loaded, and nothing in the shown code loads them later.
        if (isRefreshEnabledAndReady()) {
            if (bannerAds != null && bannerAds.size() > 0) {
                for (int i = 0; i < bannerAds.size(); i++) {
                    bannerAds.get(i).load();
                }
            }
        }
    }

    /**
     * Rebuilds the banner list from a JSON array, one unit per entry in order. The existing
     * FallbackBannerAd is kept before the clear so it can be reset and reused rather than
     * recreated. Null or empty input, or an exception outside the per-entry try, leaves a single
     * default BannerAd. load() runs at the end only when isRefreshEnabledAndReady is true.
     */
    public void loadBannerConfig(JSONArray configs) {
        if (configs != null) {
            try {
                if (configs.length() > 0) {
                    FallbackBannerAd kept = findBannerOfType();
                    bannerAds.clear();
                    for (int i = 0; i < configs.length(); i++) {
                        // optJSONObject returns null for a missing or non-object entry; the opt
                        // call then throws, which is caught below, and the entry still produces a
                        // unit from the initial network value.
                        JSONObject jdn = configs.optJSONObject(i);
                        String network = StringDecoder.decode(new byte[]{}, "");
                        int priority = -1;
                        int daily_cap = -1;
                        try {
                            network = (String) jdn.opt(StringDecoder.decode(new byte[]{}, ""));
                            Object oValue = jdn.opt(StringDecoder.decode(new byte[]{}, ""));
                            if (oValue != null) {
                                String priority_str = oValue.toString();
                                try {
                                    double v = Double.parseDouble(priority_str);
                                    priority = (int) v;
                                } catch (Exception ex) {
                                }
                            }

                            Object oValue1 = jdn.opt(StringDecoder.decode(new byte[]{}, ""));
                            if (oValue1 != null) {
                                String daily_str = oValue1.toString();
                                try {
                                    double v = Double.parseDouble(daily_str);
                                    daily_cap = (int) v;
                                } catch (Exception ex) {
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (TextUtils.equals(network, StringDecoder.decode(new byte[]{}, ""))) {
                            AdInfo bannerAd = new BannerAd(ContextProvider.getContext(), network);
                            bannerAd.setPriority(priority);
                            bannerAd.setDailyCap(daily_cap);
                            bannerAd.setListener(bannerRelay);
                            bannerAds.add(bannerAd);
                        } else if (FeatureFlags.isSpecialAdsEnabled() && TextUtils.equals(network, StringDecoder.decode(new byte[]{}, ""))) {
                            // findBannerOfType runs on the list being rebuilt, so an instance
                            // already re-added in this loop comes first; otherwise the instance
                            // kept before the clear is used, and a new one is created only if
                            // neither exists.
                            FallbackBannerAd fallbackBannerAd = findBannerOfType() != null ? findBannerOfType() : kept;
                            if (fallbackBannerAd == null) {
                                fallbackBannerAd = new FallbackBannerAd(ContextProvider.getContext(), network);
                            }
                            // reset is called before priority, cap and listener are applied, so a
                            // reused instance takes the new entry's values.
                            fallbackBannerAd.reset();
                            fallbackBannerAd.setPriority(priority);
                            fallbackBannerAd.setDailyCap(daily_cap);
                            fallbackBannerAd.setListener(bannerRelay);
                            bannerAds.add(fallbackBannerAd);
                        } else if (TextUtils.equals(network, StringDecoder.decode(new byte[]{}, ""))) {
                            AdInfo bannerAd = new AlternateBannerAd(ContextProvider.getContext(), network);
                            bannerAd.setPriority(priority);
                            bannerAd.setDailyCap(daily_cap);
                            bannerAd.setListener(bannerRelay);
                            bannerAds.add(bannerAd);
                        } else {
                            AdInfo bannerAd = new BannerAd(ContextProvider.getContext(), network);
                            bannerAd.setPriority(priority);
                            bannerAd.setDailyCap(daily_cap);
                            bannerAd.setListener(bannerRelay);
                            bannerAds.add(bannerAd);
                        }
                    }
                } else {
                    bannerAds.clear();
                    AdInfo fallback = new BannerAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
                    fallback.setListener(bannerRelay);
                    // Inserting at index 0 into the cleared list gives the same single-element
                    // result as add.
                    bannerAds.add(0, fallback);
                }
            } catch (Exception e) {
                bannerAds.clear();
                AdInfo fallback = new BannerAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
                fallback.setListener(bannerRelay);
                bannerAds.add(0, fallback);
            }
        } else {
            bannerAds.clear();
            AdInfo fallback = new BannerAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
            fallback.setListener(bannerRelay);
            bannerAds.add(0, fallback);
        }

        if (isRefreshEnabledAndReady()) {
            if (bannerAds != null && bannerAds.size() > 0) {
                for (int i = 0; i < bannerAds.size(); i++) {
                    bannerAds.get(i).load();
                }
            }
        }
    }

    /**
     * Rebuilds the rewarded list from a JSON array, with an extra diamond count parsed per entry
     * (default 0). Entries whose network matches neither name are dropped because there is no else
     * branch, so a config of only unknown names leaves the list empty and later shows go to
     * AppOpenAdManager. load() runs only when rewarded ads are enabled and ContextProvider is
     * ready.
     */
    public void loadRewardedConfig(JSONArray configs) {
        if (configs != null) {
            try {
                if (configs.length() > 0) {
                    SpecialRewardedAd kept = findRewardedOfType();
                    rewardedAds.clear();
                    for (int i = 0; i < configs.length(); i++) {
                        JSONObject jdn = configs.optJSONObject(i);
                        String network = StringDecoder.decode(new byte[]{}, "");
                        int priority = -1;
                        int daily_cap = -1;
                        int diamond = 0;
                        try {
                            network = (String) jdn.opt(StringDecoder.decode(new byte[]{}, ""));
                            Object oValue = jdn.opt(StringDecoder.decode(new byte[]{}, ""));
                            if (oValue != null) {
                                String priority_str = oValue.toString();
                                try {
                                    double v = Double.parseDouble(priority_str);
                                    priority = (int) v;
                                } catch (Exception ex) {
                                }
                            }

                            Object oValue1 = jdn.opt(StringDecoder.decode(new byte[]{}, ""));
                            if (oValue1 != null) {
                                String daily_str = oValue1.toString();
                                try {
                                    double v = Double.parseDouble(daily_str);
                                    daily_cap = (int) v;
                                } catch (Exception ex) {
                                }
                            }

                            Object oValue2 = jdn.opt(StringDecoder.decode(new byte[]{}, ""));
                            if (oValue2 != null) {
                                try {
                                    // Parsed the same way as priority and cut to an int, so "12.9"
                                    // gives 12; a value that does not parse leaves 0.
                                    diamond = (int) Double.parseDouble(oValue2.toString());
                                } catch (Exception ex) {
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (TextUtils.equals(network, StringDecoder.decode(new byte[]{}, ""))) {
                            AdItem2 rewardedAd = new RewardedAd(ContextProvider.getContext(), network);
                            rewardedAd.setPriority(priority);
                            rewardedAd.setDailyCap(daily_cap);
                            // Only plain RewardedAd units get the diamond value; the special
                            // branch below does not set it.
                            rewardedAd.setDiamonds(diamond);
                            rewardedAd.setListener(rewardedRelay);
                            rewardedAds.add(rewardedAd);
                        } else if (FeatureFlags.isSpecialAdsEnabled() && TextUtils.equals(network, StringDecoder.decode(new byte[]{}, ""))) {
                            // Reuses an instance already in the rebuilt list first, then the one
                            // kept before the clear, and creates a new one only if both are null;
                            // reset is called before the entry's values are applied.
                            SpecialRewardedAd specialRewardedAd = findRewardedOfType() != null ? findRewardedOfType() : kept;
                            if (specialRewardedAd == null) {
                                specialRewardedAd = new SpecialRewardedAd(ContextProvider.getContext(), network);
                            }
                            specialRewardedAd.reset();
                            specialRewardedAd.setPriority(priority);
                            specialRewardedAd.setDailyCap(daily_cap);
                            specialRewardedAd.setListener(rewardedRelay);
                            rewardedAds.add(specialRewardedAd);
                        }
                    }
                } else {
                    rewardedAds.clear();
                    AdItem2 rewardedAd = new RewardedAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
                    rewardedAd.setListener(rewardedRelay);
                    rewardedAds.add(rewardedAd);
                }
            } catch (Exception e) {
                rewardedAds.clear();
                AdItem2 rewardedAd = new RewardedAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
                rewardedAd.setListener(rewardedRelay);
                rewardedAds.add(rewardedAd);
            }
        } else {
            rewardedAds.clear();
            AdItem2 rewardedAd = new RewardedAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
            rewardedAd.setListener(rewardedRelay);
            rewardedAds.add(rewardedAd);
        }

        // The rewarded flag is checked only here, so the list is rebuilt even when rewarded ads
        // are disabled, but its units are never loaded.
        if (FeatureFlags.isRewardedEnabled()) {
            if (isRefreshEnabledAndReady()) {
                if (rewardedAds != null && rewardedAds.size() > 0) {
                    for (int i = 0; i < rewardedAds.size(); i++) {
                        rewardedAds.get(i).load();
                    }
                }
            }
        }

    }

    /**
     * Rebuilds the interstitial list from a JSON array with the same per-entry parsing as the
     * banner config. The existing SpecialInterstitialAd is kept and reused, and an unknown name
     * still gets a DefaultInterstitialAd, so every entry produces one unit. Null or empty input,
     * or an outside exception, leaves a single default unit.
     */
    public void loadInterstitialConfig(JSONArray configs) {
        if (configs != null) {
            try {
                if (configs.length() > 0) {
                    SpecialInterstitialAd kept = findInterstitialOfType();
                    interstitialAds.clear();
                    for (int i = 0; i < configs.length(); i++) {
                        JSONObject jdn = configs.optJSONObject(i);
                        String network = StringDecoder.decode(new byte[]{}, "");
                        int priority = -1;
                        int daily_cap = -1;
                        try {
                            network = (String) jdn.opt(StringDecoder.decode(new byte[]{}, ""));
                            Object oValue = jdn.opt(StringDecoder.decode(new byte[]{}, ""));
                            if (oValue != null) {
                                String priority_str = oValue.toString();
                                try {
                                    double v = Double.parseDouble(priority_str);
                                    priority = (int) v;
                                } catch (Exception ex) {
                                }
                            }

                            Object oValue1 = jdn.opt(StringDecoder.decode(new byte[]{}, ""));
                            if (oValue1 != null) {
                                String daily_str = oValue1.toString();
                                try {
                                    double v = Double.parseDouble(daily_str);
                                    daily_cap = (int) v;
                                } catch (Exception ex) {
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (TextUtils.equals(network, StringDecoder.decode(new byte[]{}, ""))) {
                            AdItem interstitialAd = new DefaultInterstitialAd(ContextProvider.getContext(), network);
                            interstitialAd.setPriority(priority);
                            interstitialAd.setDailyCap(daily_cap);
                            interstitialAd.setListener(interstitialRelay);
                            interstitialAds.add(interstitialAd);
                        } else if (FeatureFlags.isSpecialAdsEnabled() && TextUtils.equals(network, StringDecoder.decode(new byte[]{}, ""))) {
                            // Reuse order is the instance already re-added in this loop, then the
                            // one captured before the clear, then a new instance; reset runs
                            // before the entry's priority, cap and listener are applied.
                            SpecialInterstitialAd interstitialAd = findInterstitialOfType() != null ? findInterstitialOfType() : kept;
                            if (interstitialAd == null) {
                                interstitialAd = new SpecialInterstitialAd(ContextProvider.getContext(), network);
                            }
                            interstitialAd.reset();
                            interstitialAd.setPriority(priority);
                            interstitialAd.setDailyCap(daily_cap);
                            interstitialAd.setListener(interstitialRelay);
                            interstitialAds.add(interstitialAd);
                        } else {
                            DefaultInterstitialAd interstitialAd = new DefaultInterstitialAd(ContextProvider.getContext(), network);
                            interstitialAd.setPriority(priority);
                            interstitialAd.setDailyCap(daily_cap);
                            interstitialAd.setListener(interstitialRelay);
                            interstitialAds.add(interstitialAd);
                        }
                    }
                } else {
                    interstitialAds.clear();
                    AdItem item = new DefaultInterstitialAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
                    item.setListener(interstitialRelay);
                    interstitialAds.add(item);
                }
            } catch (Exception e) {
                interstitialAds.clear();
                AdItem item = new DefaultInterstitialAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
                item.setListener(interstitialRelay);
                interstitialAds.add(item);
            }
        } else {
            interstitialAds.clear();
            AdItem item = new DefaultInterstitialAd(ContextProvider.getContext(), StringDecoder.decode(new byte[]{}, ""));
            item.setListener(interstitialRelay);
            interstitialAds.add(item);
        }

        // Interstitial units are loaded only when ContextProvider is ready, with no further
        // feature-flag check.
        if (isRefreshEnabledAndReady()) {
            if (interstitialAds != null && interstitialAds.size() > 0) {
                for (int i = 0; i < interstitialAds.size(); i++) {
                    interstitialAds.get(i).load();
                }
            }
        }
    }


    /**
     * True when any banner reports isReady. The loop does not stop early, so isReady is called on
     * every unit. posId is used only when the list is empty, and then RewardedAdManager2 answers.
     */
    public boolean isBannerAvailable(String posId) {
        boolean available = false;
        if (bannerAds != null && bannerAds.size() > 0) {
            for (int i = 0; i < bannerAds.size(); i++) {
                AdInfo adInfo = bannerAds.get(i);
                if (adInfo.isReady() || available) {
                    available = true;
                }
            }
        } else {
            available = RewardedAdManager2.getInstance().isReady(posId);
        }
        return available;
    }

    /**
     * True when any interstitial reports isReady, and isReady is called on every unit. posId is
     * passed to InterstitialAdManager only when the list is empty.
     */
    public boolean isInterstitialAvailable(String posId) {
        boolean available = false;
        if (interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); i++) {
                AdItem adInfo = interstitialAds.get(i);
                if (adInfo.isReady() || available) {
                    available = true;
                }
            }
        } else {
            available = InterstitialAdManager.getInstance().isReady(posId);
        }
        return available;
    }

    /**
     * Stops at the first ready unit. An empty list returns false with no fallback manager
     * consulted, unlike the banner and interstitial checks.
     */
    public boolean isRewardedAvailable() {
        boolean available = false;
        if (rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); i++) {
                AdItem2 adInfo = rewardedAds.get(i);
                if (adInfo.isReady() || available) {
                    available = true;
                    break;
                }
            }
        }
        return available;
    }

    /**
     * Entry point for interstitials: with bidding enabled the highest available price wins,
     * otherwise the in-order waterfall, which may set interstitialRefreshing.
     */
    public void showInterstitial(Activity activity, String adUnit) {
        if (FeatureFlags.isBiddingEnabled()) {
            showInterstitialByPrice(activity, adUnit);
        } else {
            showInterstitialInOrder(activity, adUnit);
        }
    }
}
