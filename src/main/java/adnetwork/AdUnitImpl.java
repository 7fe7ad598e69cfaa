package adnetwork;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import adkit.AdEventListener;
import adkit.AdUnit;
import app.ads.report.InterstitialAdWrapper;
import com.miterix.fyber.display.c;

/**
 * A unit of the generic ad waterfall: a MAX interstitial for the unit's ad source, loaded in the Activity
 * the app is in. Once shown it loads its next ad itself.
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
    private InterstitialAdWrapper ad;
    private boolean loading;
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
        Activity activity = c.c();
        if (loading || activity == null) {
            return;
        }
        loading = true;
        ad = new InterstitialAdWrapper(adSource, activity);
        ad.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                loading = false;
                loaded = true;
                listener.onAdLoaded(AdUnitImpl.this);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                loading = false;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                listener.onAdOpened(AdUnitImpl.this);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                loaded = false;
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                listener.onAdClicked(AdUnitImpl.this);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                loaded = false;
                listener.onAdClosed(AdUnitImpl.this);
                load();
            }
        });
        ad.loadAd();
    }

    @Override
    public void refresh() {
        if (!loading && !isReady()) {
            load();
        }
    }

    @Override
    public boolean isReady() {
        return loaded && ad.isReady();
    }

    @Override
    public boolean canShow() {
        return isReady();
    }

    @Override
    public boolean isLoading() {
        return loading;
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
        ad.show(activity, placement);
    }
}
