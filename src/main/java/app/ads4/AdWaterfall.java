/*
 * Keeps one shared, ordered list of ad items built from a JSON array and shows the first available
 * one, in list order, for each showNext call. loadItems replaces the list and starts loading only
 * once AppContext reports it is initialized. Every item gets the same internal listener, which
 * forwards shown, clicked and closed events to the external listener. When showNext finds no
 * usable item further down, it refreshes and expires all items and sets shouldRefresh, so the next
 * close event refreshes the whole list again.
 */
package app.ads4;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adkit.AdItem;
import app.adkit.AdListener;
import adrequest.AdRequest2;
import core.AppContext;
import strings.StringDecoder;

public class AdWaterfall {

    private static AdWaterfall instance = null;
    private final String logTag = StringDecoder.decode(new byte[] {}, "");

    /**
     * External receiver of item events; may be null, and each forward checks for that.
     */
    private AdListener listener = null;
    private AdListener itemListener = null;
    /**
     * Set only by showNext when the walk ran out of usable items; read by notifyItems on each
     * close.
     */
    private boolean shouldRefresh = false;
    /**
     * Item order follows the JSON array order, which decides which item showNext tries first.
     */
    private List<AdItem> items = null;

    private AdWaterfall() {
        items = new ArrayList<AdItem>();

        itemListener = new AdListener() {
            @Override
            public void onAdShown(AdItem item) {
                if (getListener() != null) {
                    getListener().onAdShown(item);
                }
            }

            @Override
            public void onAdClicked(AdItem item) {
                if (getListener() != null) {
                    getListener().onAdClicked(item);
                }
            }

            @Override
            public void onAdClosed(AdItem item) {
                if (getListener() != null) {
                    getListener().onAdClosed(item);
                }
                // Runs after the external onAdClosed, so the external listener sees the close
                // before items are refreshed.
                notifyItems();
            }
        };
    }

    /**
     * Created on the first call; later calls return the same object, so items and listener are
     * shared by all callers.
     */
    public static AdWaterfall getInstance() {
        if (instance == null) {
            instance = new AdWaterfall();
        }
        return instance;
    }

    private boolean isReady() {
        if (AppContext.isInitialized()) {
            return true;
        }
        return false;
    }

    private void notifyItems() {
        if (shouldRefresh) {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).refresh();
                }
            }
        }
    }

    public AdListener getListener() {
        return listener;
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Example with three items: item0 unavailable but skippable, item1 available and not
     * exhausted, so item1 is shown and isStart stays false. If item1 were also unavailable, the
     * last item decides: unavailable sets isStart, nothing is shown, and every item is refreshed
     * and expired.
     */
    public void showNext(Activity activity, String placement) {
        if (items != null && items.size() > 0) {
            int size = items.size();
            boolean isStart = false;
            for (int i = 0; i < size; i++) {
                AdItem item = items.get(i);
                if (item.isAvailable(false)) {
                    // An available item that is exhausted and is also the last one is still shown,
                    // but the list is restarted afterwards.
                    if (item.isExhausted(false) && i == (size - 1)) {
                        isStart = true;
                    }
                    item.show(activity, placement);
                    break;
                } else {
                    // An unavailable item that cannot be skipped sets isStart, yet the loop
                    // continues and may still show a later item.
                    if (!item.canSkip(false) || i == (size - 1)) {
                        isStart = true;
                    }
                }
            }

            // Cleared on each call so an earlier restart does not keep refreshing items on later
            // closes.
            shouldRefresh = false;
            if (isStart) {
                // 重置所有item，重新加载
                shouldRefresh = true;
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).refresh();
                    items.get(i).setExpired(true);
                }
            }
        }
    }

    /**
     * A null or empty array, or any exception outside the per-entry parsing, leaves the list
     * empty.
     */
    public void loadItems(JSONArray arr) {
        try {
            if (arr != null && arr.length() > 0) {
                items.clear();

                for (int i = 0; i < arr.length(); i++) {
                    // A non-object element gives null here; the next opt call then throws into the
                    // inner catch, leaving the default values.
                    JSONObject jobj = arr.optJSONObject(i);

                    String unitId = StringDecoder.decode(new byte[] {}, "");
                    // -1 stays for priority and price when the field is missing or not numeric.
                    int priority = -1;
                    int price = -1;
                    try {
                        Object tmp = jobj.opt(StringDecoder.decode(new byte[] {}, ""));
                        if (tmp != null) {
                            unitId = tmp.toString();
                        }

                        tmp = jobj.opt(StringDecoder.decode(new byte[] {}, ""));
                        if (tmp != null) {
                            String strNum = tmp.toString();
                            try {
                                // Parsed as a double and truncated, so "2.9" becomes 2; a parse
                                // failure keeps -1.
                                price = (int)Double.parseDouble(strNum);
                            } catch (Exception e) {}
                        }

                        tmp = jobj.opt(StringDecoder.decode(new byte[] {}, ""));
                        if (tmp != null) {
                            String strNum = tmp.toString();
                            try {
                                priority = (int)Double.parseDouble(strNum);
                            } catch (Exception e) {}
                        }

                    } catch (Exception e) {}

                    // Only entries whose unitId equals this decoded string become items; the rest
                    // are dropped.
                    if (TextUtils.equals(unitId, StringDecoder.decode(new byte[] {}, ""))) {
                        AdRequest2 item = new AdRequest2(AppContext.getContext(), unitId);
                        item.setPrice(price);
                        item.setPriority(priority);
                        item.setListener(itemListener);
                        items.add(item);
                    }
                }
            } else {
                // 汰换全部的可用广告
                items.clear();
            }
        } catch (Exception e) {
            items.clear();
        }

        // If the context is not initialized yet, items stay unloaded until loadItems runs again.
        if (isReady()) {
            if (items != null && items.size() > 0) {
                for (int j = 0; j < items.size(); j++) {
                    items.get(j).load();
                }
            }
        }
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean hasAvailable(String placement) {
        boolean ok = false;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isAvailable(false)) {
                    ok = true;
                    break;
                }
            }
        }
        return ok;

    }

}
