/*
 * Keeps one shared queue of ad loaders and ranks the loaders that report a successful load by bid
 * price. load clears all state, reads two entries from the given map and, when both are nonempty,
 * creates one BidRequest loader and registers two callbacks on it. The load callback records each
 * successful loader by unit id and keeps a list ordered by price, highest first; getMaxScore reads
 * that list and dropTopItem destroys and removes its head. The event callback forwards show,
 * click, failure and close events to the listener given to setListener, and reloads a loader after
 * it closes.
 */
package app.ads4;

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

import app.adkit.AdItem2;
import app.adkit.EventListener;
import app.ads6.AdLoadCallback;
import app.ads6.BaseAdLoader;
import core.AppContext;
import bidding.BidRequest;
import stringcodec.StringDecoder;

public class BidQueue {

    /**
     * Log tag used when normalizeType meets a type it does not recognise.
     */
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static BidQueue instance;

    /**
     * Outer listener set through setListener; it may be null, so each forward in innerListener
     * checks it first.
     */
    private EventListener listener;

    /**
     * Both are set by load from the info map, and a loader is only created when both are nonempty.
     */
    private String zoneId = null;
    private String zoneKey = null;

    /**
     * Every loader created by load, whether or not it has loaded yet; hasItems and hasActiveItem
     * read this list.
     */
    private List<BaseAdLoader> items = null;
    private AdLoadCallback<BaseAdLoader> itemListener = null;
    /**
     * Only loaders that reported success, keyed by unit id, so a later success with the same unit
     * id replaces the earlier entry.
     */
    private Map<String, BaseAdLoader> itemsById = null;
    /**
     * Same loaders as itemsById, ordered by price with the highest first; dropTopItem works on
     * index 0.
     */
    private List<BaseAdLoader> sortedItems = null;
    private EventListener innerListener;

    private BidQueue() {
        this.items = new ArrayList<>();
        this.itemsById = new HashMap<>();
        this.sortedItems = new ArrayList<>();

        // Registered on each loader by load, so loader events reach the outer listener through
        // these methods.
        this.innerListener = new EventListener() {
            @Override
            public void onAdClosed(AdItem2 item) {
                if (BidQueue.this.listener != null) {
                    BidQueue.this.listener.onAdClosed(item);
                }
                // Reloading after close lets the same loader fetch a new ad for the next showing;
                // only BaseAdLoader instances have load, so other items are only forwarded.
                if (item instanceof BaseAdLoader) {
                    ((BaseAdLoader) item).load();
                }
            }

            @Override
            public void onAdShown(AdItem2 item) {
                if (BidQueue.this.listener != null) {
                    BidQueue.this.listener.onAdShown(item);
                }
            }

            @Override
            public void onAdClicked(AdItem2 item) {
                if (BidQueue.this.listener != null) {
                    BidQueue.this.listener.onAdClicked(item);
                }
            }

            @Override
            public void onAdFailed(AdItem2 item) {
                if (BidQueue.this.listener != null) {
                    BidQueue.this.listener.onAdFailed(item);
                }
            }
        };

        // Registered on each loader by load; it decides which loaders appear in itemsById and
        // sortedItems.
        this.itemListener = new AdLoadCallback<BaseAdLoader>() {
            @Override
            public void onSuccess(BaseAdLoader item) {
                BidQueue.this.itemsById.put(item.getUnitId(), item);
                // With one entry the list just takes it; with more the whole list is rebuilt from
                // the map, e.g. a unit at 2.0 then another at 3.0 gives [3.0, 2.0].
                if (BidQueue.this.itemsById.size() > 1) {
                    BidQueue.this.sortItems();
                } else {
                    BidQueue.this.sortedItems.add(item);
                }
            }

            @Override
            public void onFailure(BaseAdLoader item, int errorCode, String errorDesc) {
            }
        };
    }

    /**
     * Rebuilds sortedItems from scratch from the map values, so any entry no longer in itemsById
     * also leaves the list.
     */
    private synchronized void sortItems() {
        if (this.itemsById != null && this.itemsById.size() > 0) {
            // 입찰 가격 기준으로 정렬
            this.sortedItems.clear();
            Collection<BaseAdLoader> arr = this.itemsById.values();
            this.sortedItems.addAll(arr);

            Collections.sort(this.sortedItems, new Comparator<BaseAdLoader>() {
                public int compare(BaseAdLoader a, BaseAdLoader b) {
                    // Reversed difference gives descending order: a at 1.5 and b at 2.0 give r =
                    // 0.5, so k = 1 and b sorts before a.
                    double r = b.getPrice() - a.getPrice(); // DESC

                    // Mapping the sign to -1, 0 or 1 keeps small gaps: casting r = 0.4 to int
                    // would give 0 and treat the prices as equal. Equal prices give 0, and the
                    // stable sort keeps their map order.
                    int k = 0;
                    if(r < 0) {
                        k = -1;
                    } else if(r > 0) {
                        k = 1;
                    }

                    return k;
                }
            });
        }
    }

    /**
     * Lazy creation; the instance holds all queue state for the whole process.
     */
    public static BidQueue getInstance() {
        if (instance == null) {
            instance = new BidQueue();
        }
        return instance;
    }

    /**
     * Lowercasing with Locale.ROOT keeps matching the same on every device locale; a null type
     * throws at toLowerCase.
     */
    private String normalizeType(String type) {
        String lower = type.toLowerCase(Locale.ROOT);
        // the hash picks the candidate, equals confirms it
        int index = -1;
        // Different strings can share a hash, so each case still checks equals; any input that
        // matches no case leaves index at -1.
        switch (lower.hashCode()) {
            case -2103662841:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 7;
                }
                break;
            case -1989488427:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 26;
                }
                break;
            case -1659232909:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 3;
                }
                break;
            case -1548324836:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 32;
                }
                break;
            case -1249910051:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 0;
                }
                break;
            case -1202339906:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 11;
                }
                break;
            case -1183962098:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 12;
                }
                break;
            case -995541405:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 20;
                }
                break;
            case -927389981:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 13;
                }
                break;
            case -925140789:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 34;
                }
                break;
            case -898964491:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 21;
                }
                break;
            case -880962223:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 23;
                }
                break;
            case -851629775:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 31;
                }
                break;
            case -805296079:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 27;
                }
                break;
            case -737882127:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 28;
                }
                break;
            case -641432653:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 8;
                }
                break;
            case -450782843:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 24;
                }
                break;
            case -114365727:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 33;
                }
                break;
            case 3321844:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 15;
                }
                break;
            case 3343802:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 14;
                }
                break;
            case 3377581:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 18;
                }
                break;
            case 3534794:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 22;
                }
                break;
            case 92662128:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 29;
                }
                break;
            case 107475191:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 9;
                }
                break;
            case 112097682:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 30;
                }
                break;
            case 120622653:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 17;
                }
                break;
            case 351326451:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 25;
                }
                break;
            case 497130182:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 4;
                }
                break;
            case 687417174:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 10;
                }
                break;
            case 858351559:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 6;
                }
                break;
            case 868451726:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 19;
                }
                break;
            case 1126045977:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 16;
                }
                break;
            case 1179703863:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 1;
                }
                break;
            case 1439331115:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 2;
                }
                break;
            case 1788315269:
                if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 5;
                }
                break;
            default:
                break;
        }

        // Maps the matched index to the returned name; some indices fall through to a shared
        // result, e.g. 1, 2 and 3 all return the same value.
        switch (index) {
            case 0:
                return StringDecoder.decode(new byte[]{}, "");
            case 1:
            case 2:
            case 3:
                return StringDecoder.decode(new byte[]{}, "");
            case 4:
                return StringDecoder.decode(new byte[]{}, "");
            case 5:
                return StringDecoder.decode(new byte[]{}, "");
            case 6:
            case 7:
            case 8:
                return StringDecoder.decode(new byte[]{}, "");
            case 9:
                return StringDecoder.decode(new byte[]{}, "");
            case 10:
                return StringDecoder.decode(new byte[]{}, "");
            case 11:
                return StringDecoder.decode(new byte[]{}, "");
            case 12:
                return StringDecoder.decode(new byte[]{}, "");
            case 13:
                return StringDecoder.decode(new byte[]{}, "");
            case 14:
                return StringDecoder.decode(new byte[]{}, "");
            case 15:
                return StringDecoder.decode(new byte[]{}, "");
            case 16:
                return StringDecoder.decode(new byte[]{}, "");
            case 17:
                return StringDecoder.decode(new byte[]{}, "");
            case 18:
                return StringDecoder.decode(new byte[]{}, "");
            case 19:
                return StringDecoder.decode(new byte[]{}, "");
            case 20:
                return StringDecoder.decode(new byte[]{}, "");
            case 21:
                return StringDecoder.decode(new byte[]{}, "");
            case 22:
                return StringDecoder.decode(new byte[]{}, "");
            case 23:
                return StringDecoder.decode(new byte[]{}, "");
            case 24:
                return StringDecoder.decode(new byte[]{}, "");
            case 25:
                return StringDecoder.decode(new byte[]{}, "");
            case 26:
            case 27:
                return StringDecoder.decode(new byte[]{}, "");
            case 28:
                return StringDecoder.decode(new byte[]{}, "");
            case 29:
                return StringDecoder.decode(new byte[]{}, "");
            case 30:
                return StringDecoder.decode(new byte[]{}, "");
            case 31:
            case 32:
                return StringDecoder.decode(new byte[]{}, "");
            case 33:
                return StringDecoder.decode(new byte[]{}, "");
            case 34:
                return StringDecoder.decode(new byte[]{}, "");
            // An unknown type is logged with the input as given, not lowercased, and returned
            // unchanged.
            default:
                Log.e(this.tag, StringDecoder.decode(new byte[]{}, "") + type);
                return type;
        }
    }

    /**
     * Scans the whole list rather than trusting index 0, so the result is right even if the list
     * holds a single unsorted entry. An empty or null list gives 0; prices [3.0, 2.0] give 3.0.
     */
    public double getMaxScore() {
        if (this.sortedItems != null && this.sortedItems.size() > 0) {
            double max = this.sortedItems.get(0).getPrice();
            if (this.sortedItems.size() > 1) {
                for (BaseAdLoader item : this.sortedItems) {
                    if (max < item.getPrice()) {
                        max = item.getPrice();
                    }
                }
            }

            return max;
        } else {
            return 0;
        }
    }

    /**
     * Counts loaders created by load, not loaders that succeeded; use hasSortedItems for those.
     */
    public boolean hasItems() {
        return this.items.size() > 0;
    }

    /**
     * True once at least one loader has reported success and not yet been dropped.
     */
    public boolean hasSortedItems() {
        return this.sortedItems.size() > 0;
    }

    /**
     * Returns true at the first loader whose isReady is true and stops looking; false when items
     * is null or empty.
     */
    public boolean hasActiveItem() {
        if (this.items != null && this.items.size() > 0) {
            boolean active = false;
            for (int i = 0; i < this.items.size(); i++) {
                active = this.items.get(i).isReady();
                if (active) break;
            }
            return active;
        }

        return false;
    }

    /**
     * The head must be read for destroy and for its unit id before remove(0); removing first would
     * drop the next loader's map entry instead.
     */
    public void dropTopItem() {
        if (this.sortedItems != null && this.sortedItems.size() > 0) {
            this.sortedItems.get(0).destroy();
            this.itemsById.remove(this.sortedItems.get(0).getUnitId());
            this.sortedItems.remove(0);
        }
    }

    /**
     * A null map leaves every field as it was; otherwise all three collections are cleared first,
     * so missing or empty keys leave an empty queue.
     */
    public void load(Map<String, String> info) {
        if (info != null) {
            this.items.clear();
            this.itemsById.clear();
            this.sortedItems.clear();

            this.zoneId = info.get(StringDecoder.decode(new byte[]{}, ""));
            this.zoneKey = info.get(StringDecoder.decode(new byte[]{}, ""));

            if (!TextUtils.isEmpty(this.zoneId) && !TextUtils.isEmpty(this.zoneKey)) {
                // Built with the application context so the loader does not hold on to an
                // activity.
                BaseAdLoader loader = new BidRequest(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), this.zoneId, this.zoneKey);

                // The loader gets both the load callback and the event listener, tying its results
                // to itemsById and its events to the outer listener.
                loader.setListener(this.itemListener);
                loader.setListener(this.innerListener);

                this.items.add(loader);
            }
        }
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * The body is empty, so calls change no queue state.
     */
    public void onPrice(double price, String bidZoneId) {

    }

    /**
     * The body is empty, so an error code passed here changes no queue state.
     */
    public void onPriceError(double price, String bidZoneId, int errCode) {

    }
}
