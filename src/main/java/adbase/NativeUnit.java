package adbase;

import android.app.Activity;
import android.content.Context;

import app.adkit.AdItem;
import app.adkit.AdListener;

/**
 * A slot unit of {@link app.ads5.AdManager2} whose own fallback is the interstitial list: it shows the
 * interstitial unit it is made with. Each ad shows once, so a shown unit needs reloading.
 */
public abstract class NativeUnit extends AdUnit {

    /** Whether the unit's shows and closes are logged; a banner unit turns it off while it shows. */
    public boolean trackEvents = true;
    private final AdItem ad;
    private AdEventCallback listener;
    private int style;
    private int width;
    private int height;

    protected NativeUnit(String unitId, AdItem ad) {
        super(unitId, ad.getName());
        this.ad = ad;
        ad.setListener(new AdListener() {
            @Override
            public void onAdShown(AdItem item) {
                if (listener != null) listener.onAdShown(NativeUnit.this);
            }

            @Override
            public void onAdClosed(AdItem item) {
                if (listener != null) listener.onAdClosed(NativeUnit.this);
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

    public void setListener(AdEventCallback listener) {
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

    public boolean canShow(String placement) {
        return ad.isAvailable(false);
    }

    public boolean needsReload() {
        return true;
    }

    public void show(Activity activity, String placement) {
        if (!ad.isReady()) {
            if (listener != null) listener.onAdFailed(this);
            return;
        }
        setPlacement(placement);
        ad.show(activity, placement);
    }
}
