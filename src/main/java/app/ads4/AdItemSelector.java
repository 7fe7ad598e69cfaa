/*
 * Keeps a process-wide list of ad items, sends their events through one internal relay listener,
 * and picks among the items by value. Items come from addDefaultItem, which appends, or from
 * loadFromMap, which clears the list first. play shows the highest-valued item that passes
 * isAvailable(true). getBestValue and hasAvailableItem instead test isLoaded, so the two paths can
 * judge the same item differently. The external listener can be swapped at any time because the
 * relay reads the field on each event.
 */
package app.ads4;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adkit.AdItem2;
import app.adkit.EventListener;
import app.strings.FeatureFlags;
import codec.StringDecoder;
import core.ContextProvider;
import core.AppContext;
import items.DefaultItem;
import items.TypedItem;

public class AdItemSelector {

    private final String label = StringDecoder.decode(new byte[] { }, "");

    /**
     * Created on the first getInstance call and reused afterwards; the public constructor still
     * allows separate instances outside this one.
     */
    private static AdItemSelector instance;

    private List<AdItem2> items = null;

    /**
     * Handed to every item this class creates; each of its four callbacks forwards to listener
     * only when listener is non-null.
     */
    private EventListener internalListener = null;

    /**
     * External receiver of item events; while null, item events are dropped.
     */
    private EventListener listener = null;

    public AdItemSelector() {

        items = new ArrayList<>();

        internalListener = new EventListener() {

            @Override
            public void onAdLoaded(AdItem2 item) {

                if (listener != null) {
                    listener.onAdLoaded(item);
                }

            }

            @Override
            public void onAdShown(AdItem2 item) {

                if (listener != null) {
                    listener.onAdShown(item);
                }

            }

            @Override
            public void onAdClosed(AdItem2 item) {

                if (listener != null) {
                    listener.onAdClosed(item);
                }

            }

            @Override
            public void onAdClicked(AdItem2 item) {

                if (listener != null) {
                    listener.onAdClicked(item);
                }

            }

        };

    }

    public static AdItemSelector getInstance() {

        if (instance == null) {
            instance = new AdItemSelector();
        }

        return instance;

    }

    // Shows the ready item with the highest value
    private void playBest() {

        // An empty or null list does nothing, and a single item is shown only if it passes
        // isAvailable(true).
        if (items != null && items.size() > 0) {

            int count = items.size();

            if (count == 1) {

                AdItem2 item = items.get(0);

                if (item.isAvailable(true)) {
                    item.show();
                }

            }
            else {

                // Collects only the items that pass isAvailable(true) before comparing values, so
                // unavailable items never win.
                List<AdItem2> available = new ArrayList<>();

                for (int i = 0; i < count; i++) {

                    AdItem2 item = items.get(i);

                    if (item.isAvailable(true)) {
                        available.add(item);
                    }

                }

                if (available.size() > 1) {

                    AdItem2 best = available.get(0);

                    for (int i = 1; i < available.size(); i++) {

                        AdItem2 item = available.get(i);

                        // The strict less-than keeps the earlier item on ties: for available
                        // values 2.0, 5.0, 5.0 the first 5.0 is shown.
                        if (best.getValue() < item.getValue()) {
                            best = item;
                        }

                    }

                    best.show();

                }
                else if (available.size() == 1) {
                    available.get(0).show();
                }

            }

        }

    }

    /**
     * Returns the highest value among loaded items, or 0.0 when the list is empty or nothing is
     * loaded; loaded values 1.5 and 3.0 give 3.0.
     */
    public double getBestValue() {

        if (items != null && items.size() > 0) {

            int count = items.size();

            if (count == 1) {

                AdItem2 item = items.get(0);

                if (item.isLoaded()) {
                    return item.getValue();
                }

            }
            else {

                List<AdItem2> available = new ArrayList<>();

                for (int i = 0; i < count; i++) {

                    AdItem2 item = items.get(i);

                    if (item.isLoaded()) {
                        available.add(item);
                    }

                }

                if (available.size() > 1) {

                    AdItem2 best = available.get(0);

                    for (int i = 1; i < available.size(); i++) {

                        AdItem2 item = available.get(i);

                        if (best.getValue() < item.getValue()) {
                            best = item;
                        }

                    }

                    return best.getValue();

                }
                else if (available.size() == 1) {
                    return available.get(0).getValue();
                }

            }

        }

        return 0.0;

    }

    public void play() {
        playBest();
    }

    /**
     * True as soon as any item is a TypedItem, whether or not it has loaded.
     */
    public boolean hasDirectItem() {

        if (items != null && items.size() > 0) {

            for (AdItem2 item : items) {

                if (item instanceof TypedItem) {
                    return true;
                }

            }

        }

        return false;

    }

    /**
     * Stops at the first item that reports isLoaded.
     */
    public boolean hasAvailableItem() {

        if (items != null && items.size() > 0) {

            for (AdItem2 item : items) {

                if (item.isLoaded()) {
                    return true;
                }

            }

        }

        return false;

    }

    /**
     * Each call appends another DefaultItem without clearing, so repeated calls add several.
     */
    public void addDefaultItem() {

        AdItem2 item = new DefaultItem(AppContext.getContext(), StringDecoder.decode(new byte[] { }, ""));
        item.setListener(internalListener);
        items.add(item);

    }

    /**
     * The list is cleared up front, so it ends empty when the flag is off or either looked-up
     * value is empty; with the flag on, data must be non-null or data.get throws.
     */
    public void loadFromMap(Map<String, String> data) {

        items.clear();

        if (FeatureFlags.isEnabled()) {

            String id = data.get(StringDecoder.decode(new byte[] { }, ""));
            String packid = data.get(StringDecoder.decode(new byte[] { }, ""));

            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(packid)) {
                AdItem2 item = new TypedItem(ContextProvider.getContext(), StringDecoder.decode(new byte[] { }, ""));
                item.setListener(internalListener);
                items.add(item);
            }

        }

    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

}
