/*
 * Wraps a MaxAdView so a caller can attach its own ad and revenue listeners while display, click
 * and paid-revenue callbacks are also sent to AdEventReporter. The constructor installs fixed SDK
 * listeners once, and setListener and setRevenueListener only change where those fixed listeners
 * forward, so they work before or after loading. Auto-refresh follows whether the view has a
 * parent when a load finishes. Call addToLayout before loadAd so the first load keeps refresh
 * running.
 */
package app.ads.report;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import codec.StringDecoder;

public class BannerAdWrapper {
    private MaxAdView adView = null;
    private MaxAdViewAdListener externalAdListener;
    private MaxAdRevenueListener revenueListener;
    /**
     * Tracks the last start or stop made through this wrapper, not the view's own state. It starts
     * true, so a first load while attached does not call startAutoRefresh again.
     */
    private boolean autoRefreshEnabled = true;

    public BannerAdWrapper(final String adUnitId, final Activity makActivity) {
        this.adView = new MaxAdView(adUnitId, makActivity);
        this.adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (externalAdListener != null) externalAdListener.onAdExpanded(ad);
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (externalAdListener != null) externalAdListener.onAdCollapsed(ad);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // A load can finish before addToLayout or after destroy removed the view, and
                // stopping refresh then keeps an unseen banner from reloading. The else branch
                // restarts refresh only if this wrapper stopped it earlier.
                if (!isAttached()) { // 加载完成后没有没被添加到布局中进行展示，停止自动刷新
                    stopAutoRefresh();
                } else if (!autoRefreshEnabled) { // 如果已添加到布局展示，保证自动刷新
                    startAutoRefresh();
                }

                if (externalAdListener != null) externalAdListener.onAdLoaded(ad);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (externalAdListener != null) externalAdListener.onAdDisplayed(ad);
                // The event is reported after the caller's listener returns, so an exception
                // thrown there skips the report.
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{

                }, ""), StringDecoder.decode(new byte[]{

                }, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (externalAdListener != null) externalAdListener.onAdHidden(ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (externalAdListener != null) externalAdListener.onAdClicked(ad);
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{

                }, ""), StringDecoder.decode(new byte[]{

                }, ""), ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (externalAdListener != null) externalAdListener.onAdLoadFailed(adUnitId, error);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (externalAdListener != null) externalAdListener.onAdDisplayFailed(ad, error);
            }
        });

        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Revenue goes to trackAdRevenue before the caller's listener, and again as a
                // named event after it, both with the same MaxAd.
                AdEventReporter.trackAdRevenue(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                AdEventReporter.reportAdEvent(StringDecoder.decode(new byte[]{

                }, ""), StringDecoder.decode(new byte[]{

                }, ""), ad);
            }
        });
    }

    /**
     * Any exception from getParent counts as detached, which sends onAdLoaded into the
     * stop-refresh branch.
     */
    private boolean isAttached() {
        try {
            return adView != null && adView.getParent() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public void release() {
    }

    public ViewParent getParentView() {
        return this.adView.getParent();
    }

    public void startAutoRefresh() {
        if (this.adView != null) {
            this.adView.startAutoRefresh();
            this.autoRefreshEnabled = true;
        }
    }

    public View getView() {
        return this.adView;
    }

    public void loadAd() {
        if (adView != null) adView.loadAd();
    }

    /**
     * Refresh is stopped before the view is detached. A parent that is not a ViewGroup, or any
     * other failure during removal, is swallowed, so this step never throws.
     */
    public void destroy() {
        this.stopAutoRefresh();

        try {
            if (adView != null && adView.getParent() != null) {
                ((ViewGroup) (this.adView.getParent())).removeView(adView);
            }
        } catch (Exception e) {
        }
    }

    public void stopAutoRefresh() {
        if (this.adView != null) {
            this.adView.stopAutoRefresh();
            this.autoRefreshEnabled = false;
        }
    }

    /**
     * ViewGroup.addView throws IllegalStateException for a child that already has a parent, so
     * call destroy first when moving the banner. The width and height are pixel sizes or
     * LayoutParams constants such as MATCH_PARENT.
     */
    public void addToLayout(FrameLayout bannerContainer, int width, int height) {
        bannerContainer.addView(this.adView, new FrameLayout.LayoutParams(width, height));
    }

    /**
     * Replaces any earlier listener. Passing null stops forwarding, but trackAdRevenue and the
     * event report still run.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.externalAdListener = listener;
    }
}
