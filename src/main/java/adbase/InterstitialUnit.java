/*
 * Adapts one AdItem2 unit, turning its shown, clicked, closed and error callbacks into
 * RewardCallback events for this unit; each event is dropped while no listener is set. Loading,
 * refreshing, readiness and availability are the item's own. Unlike the banner and native units,
 * it keeps no placement and shows without an Activity.
 */
package adbase;


import app.adkit.AdItem2;
import app.adkit.EventListener;

/**
 * A slot unit of {@link app.ads5.AdManager2} whose own fallback is the third ad list: it shows the unit of
 * that list it is made with. Each ad shows once, so a shown unit needs reloading.
 */
public abstract class InterstitialUnit {

    private final AdItem2 ad;
    private RewardCallback listener;
    private int style;
    private int width;
    private int height;

    protected InterstitialUnit(AdItem2 ad) {
        this.ad = ad;
        ad.setListener(new EventListener() {
            @Override
            public void onAdShown(AdItem2 item) {
                if (listener != null) listener.onAdShown(InterstitialUnit.this);
            }

            @Override
            public void onAdClicked(AdItem2 item) {
                if (listener != null) listener.onAdClicked(InterstitialUnit.this);
            }

            @Override
            public void onAdClosed(AdItem2 item) {
                if (listener != null) listener.onAdClosed(InterstitialUnit.this);
            }

            @Override
            public void onAdError(AdItem2 item) {
                if (listener != null) listener.onAdFailed(InterstitialUnit.this);
            }
        });
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setListener(RewardCallback listener) {
        this.listener = listener;
    }

    public void load() {
        ad.load();
    }

    public void reload() {
        ad.refresh();
    }

    public boolean isLoaded() {
        return ad.isLoaded();
    }

    /**
     * Availability is asked with false, as the banner and native units ask it.
     */
    public boolean canShow() {
        return ad.isAvailable(false);
    }

    public boolean needsReload() {
        return true;
    }

    public void show() {
        // A show on an item that is not ready is reported as a failure right away, and the item is
        // not called.
        if (!ad.isReady()) {
            if (listener != null) listener.onAdFailed(this);
            return;
        }
        ad.show();
    }
}
