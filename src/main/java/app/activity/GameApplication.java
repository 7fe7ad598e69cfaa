package app.activity;

import android.app.Application;

import com.android.fyber.R;
import com.miterix.fyber.common.adjust.AdjustSdk;
import com.miterix.fyber.display.MediationSdk;

import java.util.Map;

import app.analytics.RevenueTracker;
import app.core.PurchaseManager;
import app.device.AppInfo;
import app.device.AppUtils;
import app.launcher.SdkFacade;

/**
 * The app's process start: the event log, the install referrer, Firebase (with the push token), Adjust,
 * and the ad networks, with the token and ad ids that the app ships in its settings
 * ({@code res/values/settings.xml}); then the purchases hear the event bus and the store.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SdkFacade.getInstance().initEvents(this);
        SdkFacade.getInstance().initAnalytics(this);
        RevenueTracker.getInstance().init();
        RevenueTracker.getInstance().registerToken();
        AdjustSdk.initAdjust(this, getString(R.string.adjust_app_token));
        Map<String, String> adIds = AppUtils.parseMap(getString(R.string.ad_ids));
        MediationSdk.initFromConfig(this, adIds);
        analytics.sdk.SdkFacade.init(this, adIds, AppInfo.isDebuggable(this));
        PurchaseManager.getInstance().register();
        PurchaseManager.getInstance().attach();
    }
}
