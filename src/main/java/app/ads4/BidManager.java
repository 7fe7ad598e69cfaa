/*
 * Manages a single bidding fullscreen loader built from a config map and an ordered pool of
 * loaders that finished loading. loadConfig resets every collection and, when both required values
 * are present, creates one RemoteBid wired to two callbacks: loadCallback files each successful
 * loader in itemsByKey and rebuilds sortedItems by descending price, and itemListener forwards
 * shown, clicked and closed events to the external listener and refreshes the closed loader.
 * showNext shows and removes the head of sortedItems, and getMaxPrice reads the highest price
 * still there. hasAvailable and hasConfigured look at the configured loader, while hasItems looks
 * at the loaded pool. No method here calls load on the configured loader.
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

import app.adkit.AdItem;
import app.adkit.AdListener;
import app.ads6.AdLoadCallback;
import app.ads6.FullscreenAdLoader;
import core.AppContext;
import db.RemoteBid;
import strings.StringDecoder;

public class BidManager {

    private static BidManager instance = null;

    /**
     * Used as the tag for the unrecognized-type log in normalizeType.
     */
    private final String logTag = StringDecoder.decode(new byte[] {}, "");

    private AdListener listener = null;
    private String appId = null;
    private String unitId = null;
    /**
     * Holds at most one loader, added by loadConfig.
     */
    private List<FullscreenAdLoader> configured = null;
    private AdLoadCallback<FullscreenAdLoader> loadCallback = null;
    /**
     * Keyed by getKey, so a second success with the same key replaces the earlier loader instead
     * of adding a duplicate.
     */
    private Map<String, FullscreenAdLoader> itemsByKey = null;
    /**
     * Show order, highest price first; showNext consumes from index 0.
     */
    private List<FullscreenAdLoader> sortedItems = null;
    private final AdListener itemListener;

    private BidManager() {
        configured = new ArrayList<FullscreenAdLoader>();
        itemsByKey = new HashMap<String, FullscreenAdLoader>();
        sortedItems = new ArrayList<FullscreenAdLoader>();

        itemListener = new AdListener() {

            @Override
            public void onAdShown(AdItem ad) {
                if (listener != null) {
                    listener.onAdShown(ad);
                }
            }

            @Override
            public void onAdClicked(AdItem ad) {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }

            @Override
            public void onAdClosed(AdItem ad) {
                if (listener != null) {
                    listener.onAdClosed(ad);
                }
                // The closed loader is refreshed, so it is expected to report onSuccess again
                // before it can be shown.
                if (ad instanceof FullscreenAdLoader) {
                    ((FullscreenAdLoader) ad).refresh();
                }
            }
        };

        loadCallback = new AdLoadCallback<FullscreenAdLoader>() {

            @Override
            public void onSuccess(FullscreenAdLoader loader) {
                itemsByKey.put(loader.getKey(), loader);
                // With one entry no sort is needed; from two entries on, sortItems rebuilds the
                // list from all map values, which also brings back loaders that showNext had
                // removed but that remain in itemsByKey.
                if (itemsByKey.size() > 1) {
                    sortItems();
                } else {
                    sortedItems.add(loader);
                }
            }

            // Failures are ignored, so a failed loader simply never enters the pool.
            @Override
            public void onFailure(FullscreenAdLoader loader, int code, String message) {
            }
        };
    }

    /**
     * Synchronized so two rebuilds do not interleave their clear and addAll on sortedItems.
     */
    private synchronized void sortItems() {
        if (itemsByKey != null) {
            if (itemsByKey.size() > 0) {
                sortedItems.clear();
                Collection<FullscreenAdLoader> set = itemsByKey.values();
                sortedItems.addAll(set);

                // 给itemList排序
                Collections.sort(sortedItems, new Comparator<FullscreenAdLoader>() {

                    @Override
                    public int compare(FullscreenAdLoader obj1, FullscreenAdLoader obj2) {
                        int ret = 0;
                        double d = 0;
                        // Only the sign of the difference is used, so fractional gaps like 1.25 vs
                        // 1.2 are not truncated to 0. Example: obj1 = 3.5, obj2 = 1.2 gives d =
                        // -2.3, ret = -1, so 3.5 sorts first; equal prices keep their relative
                        // order.
                        d = obj2.getPrice() - obj1.getPrice();
                        if (d < 0) {
                            ret = -1;
                        } else if (d > 0.0F) {
                            ret = 1;
                        }
                        return ret;
                    }

                });
            }
        }
    }

    public static BidManager getInstance() {
        if (instance == null) {
            instance = new BidManager();
        }
        return instance;
    }

    /**
     * type must be non-null since it is lowercased directly; an unmatched type is returned in its
     * original case, not lowercased.
     */
    private String normalizeType(String type) {
        String normalType = null;
        // Locale.ROOT keeps the lowercasing independent of the device language.
        String adType = type.toLowerCase(Locale.ROOT);

        // The hash only narrows the choice; the equals in each case confirms the match, since
        // different strings can share a hash code.
        switch (adType.hashCode()) {
            case -450782843:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -880962223:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -1548324836:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 3534794:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 112097682:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 1179703863:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 3343802:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -1249910051:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -1202339906:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -1183962098:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 3321844:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -114365727:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -1659232909:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -737882127:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -995541405:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -898964491:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -851629775:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 687417174:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 1126045977:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 1439331115:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 3377581:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -2103662841:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -925140789:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 92662128:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 858351559:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 868451726:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;

            case 351326451:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 1788315269:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 107475191:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -641432653:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -1989488427:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -805296079:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case -927389981:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 497130182:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            case 120622653:
                if (adType.equals(StringDecoder.decode(new byte[] {}, ""))) {
                    normalType = StringDecoder.decode(new byte[] {}, "");
                }
                break;
            default:
                break;
        }

        // 未识别的类型：记录日志并原样返回
        if (normalType == null) {
            normalType = type;
            Log.e(logTag, StringDecoder.decode(new byte[] {}, "") + normalType);
        }

        return normalType;
    }

    public void reportPrice(double price, String type) {

    }

    public void reportFailure(double price, String type, int code) {

    }

    /**
     * Returns 0 when the pool is empty. Example with prices 2.0, 5.0, 3.0: ret starts at 2.0 and
     * the scan raises it to 5.0, so the result does not depend on the list being sorted.
     */
    public double getMaxPrice() {
        double ret = 0;
        if (sortedItems != null) {
            if (sortedItems.size() > 0) {
                ret = sortedItems.get(0).getPrice();
                if (sortedItems.size() > 1) {
                    for (FullscreenAdLoader item : sortedItems) {
                        if (ret < item.getPrice()) {
                            ret = item.getPrice();
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Checks the configured loader rather than the loaded pool; placement is not used.
     */
    public boolean hasAvailable(String placement) {
        boolean ok = false;
        if (configured != null && configured.size() > 0) {
            for (int i = 0; i < configured.size(); i++) {
                if (configured.get(i).isAvailable(false)) {
                    ok = true;
                    break;
                }
            }
        }
        return ok;
    }

    public boolean hasConfigured() {
        return (configured.size() > 0);
    }

    public boolean hasItems() {
        return (sortedItems.size() > 0);
    }

    /**
     * The head is removed after show is called; it remains in itemsByKey, so a later re-sort can
     * bring it back.
     */
    public void showNext(Activity activity, String placement) {
        if (sortedItems != null && sortedItems.size() > 0) {
            FullscreenAdLoader ad = sortedItems.get(0);
            ad.show(activity, placement);
            sortedItems.remove(0);
        }
    }

    /**
     * A null config leaves all state untouched; otherwise every collection is cleared first, so a
     * call with missing values leaves nothing configured.
     */
    public void loadConfig(Map<String, String> config) {
        if (config != null) {
            configured.clear();
            itemsByKey.clear();
            sortedItems.clear();

            appId = config.get(StringDecoder.decode(new byte[] {}, ""));
            unitId = config.get(StringDecoder.decode(new byte[] {}, ""));

            // Both values must be non-empty; otherwise no loader is created and hasConfigured
            // returns false.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(unitId)) {
                FullscreenAdLoader item = new RemoteBid(AppContext.getContext(), StringDecoder.decode(new byte[] {}, ""), appId, unitId);
                // loadCallback receives load results that fill the pool, while itemListener,
                // passed to setSession, receives display events.
                item.setListener(loadCallback);
                item.setSession(itemListener);
                configured.add(item);
            }
        }
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

}
