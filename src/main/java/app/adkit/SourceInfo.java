/*
 * Adapts an AdSource to the AdInfo family. It maps each Events callback onto the matching AdState
 * method of its session and hands loading, readiness and showing to the source. Each show is
 * counted in the unit's caps before the session hears of it. isLoaded starts a load when asked,
 * and canSkip reports an ad that is still loading, so ad lists pass over it.
 */
package app.adkit;

import android.app.Activity;
import android.content.Context;

/**
 * An {@link AdInfo} that is a MAX full-screen ad of its unit ({@link AdSource}).
 */
public abstract class SourceInfo extends AdInfo {

    private final AdSource source;

    protected SourceInfo(Context context, String unitId, boolean rewarded) {
        super(context, unitId);
        // The unit's name defaults to its unit id; subclasses such as BannerAd return it as their
        // bid token.
        setAdName(unitId);
        source = new AdSource(unitId, rewarded, new AdSource.Events() {
            @Override
            public void onLoaded() {
                if (getSession() != null) getSession().onAdLoaded(SourceInfo.this);
            }

            @Override
            public void onFailed(int code, String message) {
                // Load failures and display failures both reach the session as onAdError, and the
                // code and message are dropped.
                if (getSession() != null) getSession().onAdError(SourceInfo.this);
            }

            @Override
            public void onShown() {
                recordImpression();
                if (getSession() != null) getSession().onAdShown(SourceInfo.this);
            }

            @Override
            public void onClicked() {
                if (getSession() != null) getSession().onAdClicked(SourceInfo.this);
            }

            @Override
            public void onRewarded() {
                // onAdRewarded forwards to onRewarded by default, so a session may override either
                // one.
                if (getSession() != null) getSession().onAdRewarded(SourceInfo.this);
            }

            @Override
            public void onClosed() {
                if (getSession() != null) getSession().onAdClosed(SourceInfo.this);
            }
        });
    }

    @Override
    public void load() {
        source.load();
    }

    @Override
    public boolean isReady() {
        return source.isReady();
    }

    /** Asked whether it is loaded, a unit that is not starts loading. */
    @Override
    public boolean isLoaded() {
        // While an ad is loading or ready, AdSource.load returns at once, so repeated queries
        // start at most one load.
        load();
        return isReady();
    }

    @Override
    public boolean canSkip(boolean bidding) {
        // Only an ad in the middle of loading can be skipped; a unit that failed can be asked
        // again.
        return source.isLoading();
    }

    @Override
    public void show(Activity activity, String placement) {
        source.show(activity, placement);
    }
}
