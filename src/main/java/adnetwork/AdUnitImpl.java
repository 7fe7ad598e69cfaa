/*
 * Keeps one lazily created AdSource per unit and mirrors its callbacks into an AdEventListener.
 * The loaded flag is set when the source reports a load and cleared when the ad closes. isReady
 * needs both this flag and the source's own readiness, and setLoaded lets the waterfall override
 * the flag. After each close the unit calls load() again on the same source, which matches
 * reloadsAfterShow() answering true.
 */
package adnetwork;

import android.app.Activity;
import android.content.Context;

import adkit.AdEventListener;
import adkit.AdUnit;
import app.adkit.AdSource;

/**
 * A unit of the generic ad waterfall: a MAX interstitial for the unit's ad source ({@link AdSource}). Once
 * shown it loads its next ad itself.
 */
public class AdUnitImpl implements AdUnit {

    private final Context context;
    private final String adType;
    private int waterfallId;
    private int priority;
    private String adSource;
    private int floorPrice;
    private double adValue;
    private AdEventListener listener;
    private AdSource source;
    private boolean loaded;

    public AdUnitImpl(Context context, String adType) {
        this.context = context;
        this.adType = adType;
    }

    public void setWaterfallId(int waterfallId) {
        this.waterfallId = waterfallId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
    }

    public void setAdValue(double adValue) {
        this.adValue = adValue;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public double getAdValue() {
        return adValue;
    }

    @Override
    public void load() {
        // The source is built on the first load only; later loads, including the one after each
        // close, reuse it and its callbacks.
        if (source == null) {
            source = new AdSource(adSource, false, new AdSource.Events() {
                @Override
                public void onLoaded() {
                    loaded = true;
                    // The listener is called without a null check, so setListener must come before
                    // the first load.
                    listener.onAdLoaded(AdUnitImpl.this);
                }

                // A failure changes nothing here: the flag keeps its value and no retry is made,
                // so the unit waits for the next refresh or load.
                @Override
                public void onFailed(int code, String message) {
                }

                @Override
                public void onShown() {
                    listener.onAdOpened(AdUnitImpl.this);
                }

                @Override
                public void onClicked() {
                    listener.onAdClicked(AdUnitImpl.this);
                }

                @Override
                public void onRewarded() {
                }

                @Override
                public void onClosed() {
                    // The flag is cleared before the listener hears the close, so a readiness
                    // check made there answers false.
                    loaded = false;
                    listener.onAdClosed(AdUnitImpl.this);
                    load();
                }
            });
        }
        source.load();
    }

    @Override
    public void refresh() {
        // Example: while a request is in flight, isLoading is true and nothing happens; after a
        // close with the reload not yet under way, both checks are false and a load starts.
        if (!isLoading() && !isReady()) {
            load();
        }
    }

    @Override
    public boolean isReady() {
        // Before any load the flag is false, so the source is never reached while it is still
        // null.
        return loaded && source.isReady();
    }

    @Override
    public boolean canShow() {
        return isReady();
    }

    @Override
    public boolean isLoading() {
        // False before the first load, when no source exists yet.
        return source != null && source.isLoading();
    }

    @Override
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public boolean reloadsAfterShow() {
        return true;
    }

    @Override
    public void show(Activity activity, String placement) {
        source.show(activity, placement);
    }
}
