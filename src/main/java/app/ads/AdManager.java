package app.ads;

import android.app.Activity;

import ads.placement.PlacementManager;
import app.ads5.AdManager2;
import app.ads5.AdManager3;

/**
 * The ads as the game and the remote settings reach them. Ad units are shown through {@link AdManager3}
 * (the first list, or the interstitial list when it has nothing), the slots and their gating through
 * {@link AdManager2}, the cross-promotion placements through {@link PlacementManager}; each section of
 * the remote settings goes to the handler that reads its shape.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    // the cross-promotion placements

    public void dispatchEvent(String config) {
        PlacementManager.getInstance().loadConfig(config);
    }

    public void trackEvent(Activity activity, String placementId, int containerType, int width, int height, int marginTop) {
        PlacementManager.getInstance().showAd(activity, placementId, containerType, width, height, marginTop);
    }

    public void processItem(String placementId) {
        PlacementManager.getInstance().load(placementId);
    }

    public void cancelItem(String placementId) {
        PlacementManager.getInstance().hide(placementId);
    }

    public void cancelTask(String placementId) {
        PlacementManager.getInstance().stop(placementId);
    }

    public boolean hasItem(String placementId) {
        return PlacementManager.getInstance().getAds().containsKey(placementId);
    }

    // the ad units, by unit id

    /** Adds the special units to the ad lists where their managers have ads. */
    public void prepare(String unitId) {
        app.ads5.AdManager.getInstance().populateAds();
    }

    public boolean isReady(String unitId) {
        return AdManager3.getInstance().canShowAd(unitId);
    }

    public boolean isLoaded(String unitId) {
        return AdManager3.getInstance().canShowAd(unitId);
    }

    public void show(Activity activity, String unitId) {
        AdManager3.getInstance().showAdWithActivity(activity, unitId);
    }

    public void removeItem(String unitId) {
        AdManager3.getInstance().showRewardedAd(unitId);
    }

    public void showNow(Activity activity, String unitId) {
        AdManager2.getInstance().showNative(activity, unitId);
    }

    public void showAllowed(Activity activity, String unitId) {
        AdManager3.getInstance().showInterstitialWithActivity(activity, unitId);
    }

    public void request(String unitId) {
        AdManager3.getInstance().showInterstitialAd(unitId);
    }

    // the banner

    public void showAt(Activity activity, int position) {
        AdManager2.getInstance().showAppOpen(activity, position);
    }

    public void setOrientation(int position) {
        AdManager3.getInstance().setBannerPosition(position);
    }

    public void clearAll() {
        AdManager3.getInstance().destroyBanner();
    }

    // the slots and their gating

    public boolean canStart() {
        return AdManager2.getInstance().isAdAllowed();
    }

    public boolean isInitialized() {
        return core.ContextProvider.isReady();
    }

    public boolean isAvailable() {
        return AdManager2.getInstance().hasReadyInterstitial();
    }

    public void start() {
        AdManager2.getInstance().loadInterstitial(true);
    }

    public void setFlag(String name, boolean enabled) {
        AdManager2.getInstance().setTestMode(enabled);
    }

    public void resetItem(String unitId) {
        AdManager2.getInstance().loadAds();
    }

    public void unregisterItem(String unitId) {
        AdManager2.getInstance().destroyAppOpenUnits();
    }

    // the remote settings' sections

    public void setCounts(String json) {
        AdManager2.getInstance().setConfig(json);
    }

    public void setRecords(String json) {
        AdManager3.getInstance().handleBannerConfig(json);
    }

    public void setCollection(String json) {
        AdManager3.getInstance().handleInitConfig(json);
    }

    public void setDetails(String json) {
        AdManager3.getInstance().handleSessionConfig(json);
    }

    public void setEntries(String json) {
        AdManager3.getInstance().handleOfferConfig(json);
    }

    public void setSummary(String json) {
        AdManager3.getInstance().handleRewardConfig(json);
    }

    public void setTags(String json) {
        AdManager3.getInstance().handleAnalyticsConfig(json);
    }

    public void setSections(String json) {
        AdManager3.getInstance().handleVideoConfig(json);
    }
}
