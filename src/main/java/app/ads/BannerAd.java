/*
 * Manages a single AppLovin banner, held in a static BannerAdWrapper and shown inside a
 * PopupWindow over an activity's content. attach stores the activity, starts the load and derives
 * the popup size from the screen. show then builds or reuses the popup, places it at the top or
 * near the bottom, and starts auto refresh. Changing the ad unit posts reset to a handler, which
 * destroys the view, reloads while a popup activity is set and drops the popup. A load failure is
 * remembered, so the next show resets instead of displaying.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.ads.report.BannerAdWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import util.StringDecoder;
import com.miterix.fyber.display.AnalyticsManager;

public class BannerAd {

    private static String TAG = "";
    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private static final BannerAd INSTANCE = new BannerAd();
    private ViewGroup container = null;
    private Activity activity = null;
    private AdCallback listener = null;
    private Activity popupActivity = null;

    private PopupWindow popupParentView = null;
    private String adUnitId = "";
    /**
     * Set by the listener when a load fails and cleared at the start of each load attempt that
     * passes the guards.
     */
    private boolean loadFailed = false;


    public static BannerAd getInstance() {
        return INSTANCE;
    }


    /**
     * Static, so at most one banner view exists; loadAd returns early while it is non-null.
     */
    private static BannerAdWrapper adView;


    private PopupWindow popupWindow = null;
    private int screenWidth;
    private int adHeight;
    private int bottomMargin;

    private BannerAd() {}


    private void loadAd() {

        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        loadFailed = false;


        // With a view already present this returns after clearing loadFailed, without requesting a
        // new load.
        if (adView != null) {
            return;
        }

        adView = new BannerAdWrapper(adUnitId, activity);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {}

            @Override
            public void onAdCollapsed(MaxAd ad) {}

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) listener.onAdLoaded("");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                // The flag makes the next show call reset, destroying this view so the following
                // loadAd can build a new one.
                loadFailed = true;
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + maxError.getMessage());

                if (listener != null) listener.onAdLoadFailed("");
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) listener.onAdDisplayed("");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) listener.onAdHidden("");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) listener.onAdClicked("");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
        });

        adView.loadAd();
    }


    private boolean hasPopupActivity() {
        return popupActivity != null;
    }

    private void removeAdView() {
        if (adView != null && hasPopupActivity()) {
            // A view can have only one parent, so it is detached from its old popup before being
            // set as the content of another.
            if (adView.getView().getParent() != null) {
                View view = adView.getView();
                ViewGroup parent = (ViewGroup) adView.getView().getParent();
                parent.removeView(view);
            }
        }
    }



    public BannerAd setAdUnitId(String id) {
        if (TextUtils.isEmpty(id)) {
            return this;
        }

        if (TextUtils.equals(id, adUnitId)) {
            return this;
        }

        this.adUnitId = id;

        // 异步切换视图
        AnalyticsManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        });


        return this;
    }


    /**
     * 按名称查找尺寸资源
     * @return int
     */
    private int getDimensionOffset(Context context){
        int result = 0;
        // 资源 id
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // getIdentifier returns 0 when no such resource exists, which leaves the offset at 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }


    public void reset() {
        removeAdView();
        if (adView != null) adView.destroy();
        adView = null;

        // The reload runs before the popup is dropped and builds from the activity field set by
        // attach.
        if (hasPopupActivity()) loadAd();
        if (popupWindow != null) popupWindow.dismiss();
        popupWindow = null;
    }


    //---------------


    public BannerAd withAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public BannerAd setListener(AdCallback listener) {
        this.listener = listener;
        return this;
    }


    public void show(Activity activity, int position) {
        if (loadFailed) {
            reset();
            return;
        }
        if (activity == null || activity.isFinishing()) return;
        // Nothing is shown until attach has loaded a view and set popupActivity.
        if (adView == null || !hasPopupActivity() || adView.getView() == null) return;


        removeAdView();

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Activities are compared by hashCode; on a change the popup is rebuilt against the new
        // activity so its window belongs there.
        if (activity.hashCode() != popupActivity.hashCode()) {
            popupActivity = activity;
            if (popupWindow != null) {
                showPopup();
            }
        }

        // After the earlier dismiss, an existing popup is not showing, so the block below shows it
        // again; position 2 pins it at y 0, and any other value uses bottomMargin plus the
        // resource offset.
        if (popupWindow == null) {
            showPopup();
        }
        //-------------


        if (popupWindow.isShowing() == false) {
            // 显示在 content 中
            ViewGroup container = popupActivity.findViewById(android.R.id.content);

            // 手动设置 顶部偏移
            popupWindow.showAtLocation(container, Gravity.TOP, 0, position  == 2 ? 0 : bottomMargin + getDimensionOffset(activity));
        }

        // Recorded after showing so the next call can tell whether the activity changed.
        popupActivity = activity;

        // Auto refresh is started on every pass that reaches this point.
        adView.startAutoRefresh();

    }

    private void showPopup() {
        if (popupActivity == null || popupActivity.isFinishing()) return;

        popupWindow = new PopupWindow(popupActivity);
        popupWindow.setWidth(screenWidth);
        popupWindow.setHeight(adHeight);

        // Not focusable and not touchable outside, so keys and touches outside the banner stay
        // with the activity.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置内容
        popupWindow.setContentView(adView.getView());
    }

    // 绑定 Activity 并加载 banner
    public void attach(Activity activity, ViewGroup container) {

        // 负责加载 AdView
        this.activity = activity;
        // 负责设置 popup的 parent
        popupActivity = activity;
        this.container = container;

        // The load is requested before the size fields are set; those are read only later, when
        // show builds the popup.
        loadAd();

        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        // width : height ~=  640 : 100
        // screenHeight - adHeight
        float real_float = screenWidth / 6.4f;
        // Height follows the 640:100 ratio: a 1080-pixel-wide screen gives 1080 / 6.4 = 168.75,
        // truncated to 168.
        adHeight = (int) real_float;
        // On a 2340-pixel-high screen this gives 2340 - 168 = 2172, the y at which the banner's
        // bottom edge meets the screen bottom.
        bottomMargin = activity.getResources().getDisplayMetrics().heightPixels - adHeight;
    }



}
