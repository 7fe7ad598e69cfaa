/*
 * Adapts one app.adkit AdInfo unit to the AdUnit base, using the ad's name as the source and
 * turning the ad's state callbacks into FullscreenCallback events. On a show the listener hears
 * onAdShown and then onTrackingChanged(false); on a close it hears onAdClosed and then
 * onTrackingChanged(true), so tracking is off from the show until the close. Loading, refreshing
 * and the availability checks go straight to the ad.
 */
package adbase;

import android.app.Activity;

import app.adkit.AdInfo;
import app.adkit.AdState;

/**
 * A slot unit of {@link app.ads5.AdManager2} whose own fallback is the first ad list: it shows the unit of
 * that list it is made with. While it shows, the native units stop counting their events. Each ad shows
 * once, so a shown unit needs reloading.
 */
public abstract class BannerUnit extends AdUnit {

    private final AdInfo ad;
    private FullscreenCallback listener;
    private int style;
    private int width;
    private int height;

    protected BannerUnit(String unitId, AdInfo ad) {
        // The unit's source is the ad's name, read once here.
        super(unitId, ad.getName());
        this.ad = ad;
        ad.setListener(new AdState() {
            @Override
            public void onAdShown(AdInfo info) {
                // With no listener set, events are dropped, tracking changes included.
                if (listener != null) {
                    listener.onAdShown(BannerUnit.this);
                    listener.onTrackingChanged(BannerUnit.this, false);
                }
            }

            @Override
            public void onAdClicked(AdInfo info) {
                if (listener != null) listener.onAdClicked(BannerUnit.this);
            }

            @Override
            public void onAdClosed(AdInfo info) {
                if (listener != null) {
                    listener.onAdClosed(BannerUnit.this);
                    listener.onTrackingChanged(BannerUnit.this, true);
                }
            }

            @Override
            public void onAdError(AdInfo info) {
                if (listener != null) listener.onAdFailed(BannerUnit.this);
            }
        });
    }

    public AdInfo getAd() {
        return ad;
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

    public void setListener(FullscreenCallback listener) {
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
        // An ad that is not ready fails at once through the listener, and the placement keeps the
        // value from the last successful show.
        if (!ad.isReady()) {
            if (listener != null) listener.onAdFailed(this);
            return;
        }
        // The placement is recorded before the ad shows, so events raised by this show find it
        // through getPlacement.
        setPlacement(placement);
        ad.show(activity, placement);
    }
}
