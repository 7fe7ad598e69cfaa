package adbase;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import app.strings.AppContext;

import app.ads.report.BannerAdWrapper;
import app.callback.ConfigSetter;

/**
 * A slot unit of {@link app.ads5.AdManager2} whose own fallback is the MAX banner: a MAX banner of its unit,
 * shown in the Activity at the top (position 2) or at the bottom, at the size it is given (-1: the
 * screen's width, the banner's own height). Its events reach the {@link ConfigSetter} as the MAX banner's
 * do: loaded as the token, shown as the locale, hidden as the user id, clicked as the region, failed as
 * the channel.
 */
public abstract class AppOpenUnit {

    private final String unitId;
    private ConfigSetter listener;
    private BannerAdWrapper banner;
    private boolean loaded;
    private int width = -1;
    private int height = -1;

    protected AppOpenUnit(String unitId) {
        this.unitId = unitId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setListener(ConfigSetter listener) {
        this.listener = listener;
    }

    public void load() {
        Activity activity = AppContext.getCurrentActivity();
        if (banner != null || activity == null) {
            return;
        }
        banner = new BannerAdWrapper(unitId, activity);
        banner.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                loaded = true;
                if (listener != null) listener.setToken(unitId);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (listener != null) listener.setChannel(unitId);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) listener.setUserId(unitId);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) listener.setRegion(unitId);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });
        banner.loadAd();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void reload() {
        destroy();
        load();
    }

    public void show(Activity activity, int position) {
        if (!loaded) {
            load();
            return;
        }
        if (banner.getView().getParent() != null) {
            ((ViewGroup) banner.getView().getParent()).removeView(banner.getView());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT,
                (position == 2 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner.getView(), params);
        banner.startAutoRefresh();
        if (listener != null) listener.setLocale(unitId);
    }

    public void destroy() {
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        loaded = false;
    }
}
