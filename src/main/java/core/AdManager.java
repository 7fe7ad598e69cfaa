package core;

/**
 * Whether a full-screen ad, or a banner slot's full-screen ad, is on screen, and whether ads are held back.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    private boolean adShowing;
    private boolean bannerAdShowing;

    public static AdManager getInstance() {
        return instance;
    }

    public boolean isAdShowing() {
        return adShowing || bannerAdShowing;
    }

    public void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }

    public void setBannerAdShowing(boolean bannerAdShowing) {
        this.bannerAdShowing = bannerAdShowing;
    }

    /** Nothing in the app holds ads back. */
    public boolean isSuspended() {
        return false;
    }
}
