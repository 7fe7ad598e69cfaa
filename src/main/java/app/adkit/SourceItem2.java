/*
 * Adapts a rewarded AdSource to the AdItem2 family, passing its events to the unit's
 * EventListener. A failure reaches the listener through onAdFailed, which by default calls
 * onAdError. show takes no arguments, so it uses the current Activity and the unit's own
 * placement. destroy leaves the source alone and only marks the unit expired for AdBase.refresh.
 */
package app.adkit;

import android.content.Context;

import app.strings.AppContext;

/**
 * An {@link AdItem2} that is a MAX rewarded video of its unit ({@link AdSource}), shown in the Activity
 * the app is in.
 */
public abstract class SourceItem2 extends AdItem2 {

    private final AdSource source;

    protected SourceItem2(Context context, String unitId) {
        super(context, unitId);
        setAdName(unitId);
        // The flag is always true, so every unit of this family is a rewarded video.
        source = new AdSource(unitId, true, new AdSource.Events() {
            @Override
            public void onLoaded() {
                if (getEventListener() != null) getEventListener().onAdLoaded(SourceItem2.this);
            }

            @Override
            public void onFailed(int code, String message) {
                // Load failures and display failures both end up here, with their code and message
                // dropped.
                if (getEventListener() != null) getEventListener().onAdFailed(SourceItem2.this);
            }

            @Override
            public void onShown() {
                recordImpression();
                if (getEventListener() != null) getEventListener().onAdShown(SourceItem2.this);
            }

            @Override
            public void onClicked() {
                if (getEventListener() != null) getEventListener().onAdClicked(SourceItem2.this);
            }

            // The reward is not passed on; the listener learns only that the ad was shown and then
            // closed.
            @Override
            public void onRewarded() {
            }

            @Override
            public void onClosed() {
                if (getEventListener() != null) getEventListener().onAdClosed(SourceItem2.this);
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
        load();
        return isReady();
    }

    @Override
    public boolean canSkip(boolean bidding) {
        return source.isLoading();
    }

    @Override
    public void show() {
        // The placement is the unit id, which the AdBase constructor stores; when no ad is ready,
        // AdSource.show returns without an event.
        source.show(AppContext.getCurrentActivity(), getPlacement());
    }

    @Override
    public void destroy() {
        // The loaded ad object is kept; only the expired flag changes.
        setExpired(true);
    }
}
