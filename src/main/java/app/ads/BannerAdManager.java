/*
 * Shows one banner ad in a PopupWindow laid over the current activity. attach records the activity
 * and a screen-derived size, then calls loadAd, which creates a static BannerAdWrapper once and
 * forwards its events to the AdCallback. show later moves the banner's view into a popup placed
 * either at the top or at a computed bottom offset, and starts auto-refresh. destroy tears down
 * the view, the banner and the popup and, when an activity is known, loads a replacement.
 * setAdUnitId schedules destroy through a handler, so a new unit id rebuilds the banner.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.ads.report.BannerAdWrapper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.miterix.fyber.display.AnalyticsManager;

import strings.StringDecoder;

public class BannerAdManager {

    private int bannerWidth;
    private int bannerHeight;
    private PopupWindow popupWindow = null;
    /**
     * Static and shared by all calls. loadAd creates it only when it is null, so a new unit id
     * takes effect only after destroy clears it.
     */
    private static BannerAdWrapper banner;
    /**
     * Activity the banner is created with, set by attach. Loading is skipped once this activity is
     * finishing.
     */
    private Activity bannerActivity = null;
    private AdCallback listener = null;
    private Activity currentActivity = null;
    private String adUnitId = "";
    private static String logTag = "";
    /**
     * Set by onAdLoadFailed and cleared when a load begins. show reacts to it by rebuilding
     * through destroy instead of displaying.
     */
    private boolean loadFailed = false; // 加载失败标志位
    /**
     * Screen height minus banner height, computed in attach and used as the y offset for every
     * placement except the top.
     */
    private int bottomOffset;

    static {
        logTag = StringDecoder.decode(new byte[]{}, "");
    }

    private static final BannerAdManager instance = new BannerAdManager();

    private BannerAdManager() {

    }

    public static BannerAdManager getInstance() {
        return instance;
    }

    private void loadAd() {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // A new load clears the failure flag only while the banner's activity is still alive.
        if (bannerActivity != null && !bannerActivity.isFinishing()) {
            loadFailed = false;
        } else {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // An existing banner is left untouched, so calling this again does not start a second
        // load.
        if (banner == null) {
            banner = new BannerAdWrapper(adUnitId, bannerActivity);
            banner.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdLoaded("");
                    }

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdDisplayed("");
                    }

                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdHidden("");
                    }

                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdClicked("");
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // Makes the next show call destroy and rebuild the banner instead of
                    // displaying it.
                    loadFailed = true;
                    Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                    if (listener != null) {
                        listener.onAdLoadFailed("");
                    }

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }
            });
            banner.loadAd();
        }
    }

    private boolean hasCurrentActivity() {
        return currentActivity != null;
    }

    private void removeBannerView() {
        // Detaches the banner view from whatever parent holds it, because an Android view can have
        // only one parent at a time.
        if (banner != null && hasCurrentActivity() && banner.getView().getParent() != null) {
            View view = banner.getView();
            ((ViewGroup) banner.getView().getParent()).removeView(view);
        }

    }

    private int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // getIdentifier returns 0 when the resource is absent, so the height falls back to 0.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelOffset(resourceId);
        }
        return 0;
    }

    // 为当前 Activity 创建承载 Banner 的 PopupWindow（不显示）
    private void showPopup() {

        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        // The window is sized from the measurements taken in attach. It does not take focus or
        // outside touches, so the activity below keeps its input.
        popupWindow = new PopupWindow(currentActivity);
        popupWindow.setWidth(bannerWidth);
        popupWindow.setHeight(bannerHeight);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(banner.getView());
    }

    public BannerAdManager setAdUnitId(String value) {
        if (TextUtils.isEmpty(value)) {
            return this;
        }
        if (TextUtils.equals(value, adUnitId)) {
            return this;
        }
        adUnitId = value;
        // destroy runs later on the handler's thread. It clears the static banner and, when an
        // activity is known, reloads with the new id.
        AnalyticsManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });
        return this;
    }

    public void destroy() {
        removeBannerView();
        if (this.banner != null) {
            this.banner.destroy();
            banner = null;
        }
        // Runs after the banner has been cleared, so loadAd creates a fresh instance with the
        // current unit id.
        if (hasCurrentActivity()) {
            loadAd();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

    }

    /**
     * Stores the id without tearing down an existing banner, so it applies only to the next banner
     * that is created.
     */
    public BannerAdManager setAdUnitIdNoLoad(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public BannerAdManager setListener(AdCallback listener2) {
        this.listener = listener2;
        return this;
    }

    public void show(Activity activity, int gravity) {
        // After a failed load, show only rebuilds the banner and returns; a later call can display
        // the new one.
        if (loadFailed) {
            destroy();
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (banner == null) {
            return;
        }
        if (!hasCurrentActivity()) {
            return;
        }
        if (this.banner.getView() == null) {
            return;
        }
        // The view is pulled from its old parent and the old window closed before the view is
        // placed again.
        removeBannerView();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // On a different activity the popup is rebuilt for it, because a PopupWindow is tied to
        // the context it was created with.
        if (activity.hashCode() != currentActivity.hashCode()) {
            currentActivity = activity;
            if (popupWindow != null) {
                showPopup();
            }
        }
        if (popupWindow == null) {
            showPopup();
        }
        if (!popupWindow.isShowing()) {
            ViewGroup rootView = (ViewGroup) currentActivity.findViewById(android.R.id.content);
            int yOffset = 0;
            // Gravity 2 pins the banner to the top. Any other value uses bottomOffset plus the
            // status bar height, for example 2172 + 80 = 2252 px.
            if (gravity == 2) {
                yOffset = 0;
            } else {
                yOffset = bottomOffset + getStatusBarHeight(activity);
            }
            // 48 is Gravity.TOP, so yOffset is measured down from the top edge.
            this.popupWindow.showAtLocation(rootView, 48, 0, yOffset);
        }
        this.currentActivity = activity;
        this.banner.startAutoRefresh();
    }

    public void attach(Activity activity, ViewGroup container) {
        this.bannerActivity = activity;
        this.currentActivity = this.bannerActivity;
        // loadAd runs before the sizes are computed; showPopup reads those sizes only later.
        loadAd();
        this.bannerWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The banner keeps a 6.4:1 ratio to the screen width. For example, 1080 px wide gives 168
        // px, with 168.75 truncated.
        this.bannerHeight = (int) (this.bannerWidth / 6.4f);
        int h1 = activity.getResources().getDisplayMetrics().heightPixels;
        // For example, 2340 - 168 = 2172 px.
        this.bottomOffset = h1 - this.bannerHeight;
    }
}
