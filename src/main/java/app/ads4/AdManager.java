/*
 * Keeps one shared registry of reward video ads: applyConfig builds up to two ad objects from a
 * string map and attaches one load callback and one event forwarder to each. Each successful load
 * puts the ad into a key map and rebuilds a list ordered by price, highest first. showAd,
 * reportPrice and reportPriceWithCode all act on the head of that list, and showAd removes it from
 * both collections. Ad events go to the outside listener, and a closed ad is refreshed.
 */
package app.ads4;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ads6.InterstitialAdLoader2;
import app.ads6.AdLoadCallback;
import app.ads.rewarded.BigoRewardVideoAd;
import app.ads.rewarded.TopOnRewardVideoAd;
import app.adkit.AdEventListener;
import app.adkit.AdInfo;
import core.AppContext;
import codec.StringDecoder;

public class AdManager {
    /**
     * Tag for the error that normalizeType logs when a type has no mapping.
     */
    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AdManager instance = null;
    /**
     * Set by each applyConfig call that gets a non-null map; only a non-empty pair of these two
     * values creates the Bigo ad.
     */
    private String appId = null;
    private String adUnitId = null;


    // 广告实体
    private List<InterstitialAdLoader2> configuredAds;  // 已配置
    /**
     * One callback shared by every configured ad; it is the only code that adds entries to
     * adsByKey and sortedAds.
     */
    private AdLoadCallback<InterstitialAdLoader2> loadListener;
    /**
     * Keyed by getKey(), so a second successful load under the same key replaces the earlier map
     * entry instead of adding one.
     */
    private Map<String, InterstitialAdLoader2> adsByKey;    // 已加载
    /**
     * Loaded ads ordered by getPrice() from highest to lowest; index 0 is the ad that is shown and
     * reported.
     */
    private List<InterstitialAdLoader2> sortedAds;


    // 广告事件监听
    private AdEventListener listener;
    /**
     * Passed to every ad as its session so that events reach whatever listener is set at the time
     * they fire; each method checks for null because setListener may not have been called.
     */
    private final AdEventListener eventForwarder = new AdEventListener() {
        @Override
        public void onAdShown(AdInfo ad) {
            if (listener != null) {
                listener.onAdShown(ad);
            }
        }

        @Override
        public void onAdClicked(AdInfo ad) {
            if (listener != null) {
                listener.onAdClicked(ad);
            }
        }

        @Override
        public void onAdClosed(AdInfo ad) {
            if (listener != null) {
                listener.onAdClosed(ad);
            }
            // After the outside listener is told about the close, the ad is refreshed so it can be
            // used again; this runs even when no listener is set.
            if (ad instanceof InterstitialAdLoader2) {
                ((InterstitialAdLoader2) ad).refresh();
            }
        }

        @Override
        public void onAdRewarded(AdInfo ad) {
            if (listener != null) {
                listener.onAdRewarded(ad);
            }
        }
    };


    private AdManager() {
        this.configuredAds = new ArrayList<>();
        this.adsByKey = new HashMap<>();
        this.sortedAds = new ArrayList<>();

        // A failed load adds nothing, so that ad stays out of the map and out of sortedAds.
        this.loadListener = new AdLoadCallback<InterstitialAdLoader2>() {
            @Override
            public void onSuccess(InterstitialAdLoader2 ad) {
                adsByKey.put(ad.getKey(), ad);

                // With one entry there is nothing to order, so the ad is appended; from the second
                // key on, the whole list is rebuilt from the map.
                if (adsByKey.size() > 1) {   // 至少需要 2 个广告才需要排序
                    sortLoadedAds();
                } else {
                    sortedAds.add(ad);
                }
            }

            @Override
            public void onFailure(InterstitialAdLoader2 ad, int code, String message) {
            }
        };
    }

    /**
     * Rebuilds sortedAds from the values of adsByKey, so every ad appears once per key; an empty
     * map leaves the list unchanged.
     */
    private synchronized void sortLoadedAds() {
        if (adsByKey == null || adsByKey.size() <= 0) {
            return;
        }
        sortedAds.clear();
        Collection<InterstitialAdLoader2> collection = adsByKey.values();
        sortedAds.addAll(collection);
        // 按价格降序排序
        Collections.sort(sortedAds, new Comparator<InterstitialAdLoader2>() {
            @Override
            public int compare(InterstitialAdLoader2 obj1, InterstitialAdLoader2 obj2) {
                // The comparator only looks at the sign of the price difference. For prices 1.5
                // and 2.0 it gets 0.5, which is positive, so the 1.5 ad sorts after the 2.0 ad.
                // Equal prices give 0, and Collections.sort is stable, so tied ads keep their map
                // order.
                double val = obj2.getPrice() - obj1.getPrice();
                int i = 0;
                if (val < 0) {
                    i = -1;
                } else if (val > 0) {
                    i = 1;
                }
                return i;
            }
        });
    }


    /**
     * Lazily creates the single instance, whose constructor sets up empty collections and the load
     * callback.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }


    // 将类型名称（忽略大小写）映射为上报值，未匹配时原样返回
    private String normalizeType(String type) {
        // Locale.ROOT keeps the lowercasing the same on every device locale, so matches do not
        // change with language settings. A null type throws NullPointerException here.
        String lowerType = type.toLowerCase(Locale.ROOT);
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerType.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerType.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }

        // No branch matched, so the raw input is logged and returned unchanged to the ad's win or
        // loss notice.
        Log.e(logTag, StringDecoder.decode(new byte[]{}, "") + type);
        return type;
    }

    /**
     * Returns the highest getPrice() among the loaded ads, or 0 when none are loaded. The list is
     * already sorted, so the loop only confirms the head's price.
     */
    public double getBestPrice() {
        if (sortedAds != null && sortedAds.size() > 0) {
            double bestPrice = sortedAds.get(0).getPrice();
            if (sortedAds.size() > 1) {
                for (InterstitialAdLoader2 ad : sortedAds) {
                    if (bestPrice < ad.getPrice()) {
                        bestPrice = ad.getPrice();
                    }
                }
            }
            return bestPrice;
        }
        return 0;
    }

    /**
     * Looks at the configured ads, not just the loaded ones, and returns true at the first ad
     * whose isReady() is true. It returns false when no ads are configured.
     */
    public boolean hasReadyAd(String placementId) {
        boolean hasReady = false;
        if (configuredAds != null && configuredAds.size() > 0) {
            for (int i = 0; i < configuredAds.size(); i++) {
                InterstitialAdLoader2 item = configuredAds.get(i);
                hasReady = item.isReady();
                if (hasReady) {
                    break;
                }
            }
        }
        return hasReady;
    }

    public boolean hasConfiguredAds() {
        // True once applyConfig has built at least one ad, whether or not it has loaded.
        return configuredAds.size() > 0;
    }

    public boolean hasLoadedAds() {
        // True while at least one loaded ad has not yet been shown.
        return sortedAds.size() > 0;
    }

    /**
     * Reports a win to the highest-priced loaded ad, with the price type mapped by normalizeType.
     * Only a BigoRewardVideoAd at the head gets the report; any other head, or an empty list,
     * makes this do nothing.
     */
    public void reportPrice(double price, String priceType) {
        if (sortedAds != null && sortedAds.size() > 0) {
            InterstitialAdLoader2 candidateAd = sortedAds.get(0);
            if (candidateAd instanceof BigoRewardVideoAd) {
                ((BigoRewardVideoAd) candidateAd).notifyWin(price, normalizeType(priceType));
            }
        }
    }

    /**
     * Same selection as reportPrice, but it sends a loss notice carrying the extra code instead of
     * a win.
     */
    public void reportPriceWithCode(double price, String priceType, int code) {
        if (sortedAds != null && sortedAds.size() > 0) {
            InterstitialAdLoader2 candidateAd = sortedAds.get(0);
            if (candidateAd instanceof BigoRewardVideoAd) {
                ((BigoRewardVideoAd) candidateAd).notifyLoss(price, normalizeType(priceType), code);
            }
        }
    }

    /**
     * Shows the highest-priced loaded ad for the placement and then removes it. Another ad can
     * only be shown after a later successful load.
     */
    public void showAd(Activity activity, String placementId) {
        if (sortedAds != null && sortedAds.size() > 0) {
            sortedAds.get(0).show(activity, placementId);
            // The key is read from the head before index 0 is removed, so both collections drop
            // the same ad.
            adsByKey.remove(sortedAds.get(0).getKey());
            sortedAds.remove(0);
        }
    }

    /**
     * A null map leaves all state unchanged. Any other map replaces the setup: all three
     * collections are cleared, so ads that were loaded earlier are forgotten even if no new ad
     * gets built.
     */
    public void applyConfig(Map<String, String> configObject) {
        if (configObject != null) {
            configuredAds.clear();
            adsByKey.clear();
            sortedAds.clear();

            appId = configObject.get(StringDecoder.decode(new byte[]{}, ""));
            adUnitId = configObject.get(StringDecoder.decode(new byte[]{}, ""));
            // Both values must be non-null and non-empty; if either is missing, no Bigo ad is
            // created.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(adUnitId)) {
                final InterstitialAdLoader2 bigoAd = new BigoRewardVideoAd(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), appId, adUnitId);
                bigoAd.setListener(loadListener);
                bigoAd.setSession(eventForwarder);
                configuredAds.add(bigoAd);
            }

            String appKey = configObject.get(StringDecoder.decode(new byte[]{}, ""));
            String placementId = configObject.get(StringDecoder.decode(new byte[]{}, ""));
            String priceType = configObject.get(StringDecoder.decode(new byte[]{}, ""));
            // All three values must be non-empty before the TopOn ad is created; only priceType is
            // passed to its constructor. When both ads are built, the Bigo ad comes first in
            // configuredAds.
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(priceType)) {
                final InterstitialAdLoader2 topOnAd = new TopOnRewardVideoAd(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), priceType);
                topOnAd.setListener(loadListener);
                topOnAd.setSession(eventForwarder);
                configuredAds.add(topOnAd);
            }
        }
    }

    /**
     * Replaces any earlier listener; null is allowed because the forwarder checks before each
     * call.
     */
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }


}
