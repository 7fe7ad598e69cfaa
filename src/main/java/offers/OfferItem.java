/*
 * Adapts an AdSource, keyed by the offer name, to the RewardedAdLoader contract. Load outcomes go
 * to the listener, and show, click, reward and close events go to the session; each is skipped
 * when its receiver is null. Each load arms the inherited timeoutTask, and either load answer
 * disarms it.
 */
package offers;

import android.app.Activity;
import android.content.Context;

import app.adkit.AdSource;
import app.ads6.RewardedAdLoader;
import app.strings.AppContext;

/**
 * An offer of {@link app.ads4.OfferCache}: a MAX rewarded video of the offer's unit, at the price the offer
 * list gives it. A load that has not answered in 25 s fails.
 */
public class OfferItem extends RewardedAdLoader {

    private final AdSource source;

    public OfferItem(Context context, String type, String appId, String name, double price) {
        super(context, name, price);
        setAdName(name);
        source = new AdSource(name, true, new AdSource.Events() {
            @Override
            public void onLoaded() {
                // Removing the timeout first keeps it from firing after the source has already
                // answered.
                AppContext.getHandler().removeCallbacks(timeoutTask);
                if (getListener() != null) getListener().onAdLoaded(OfferItem.this);
            }

            @Override
            public void onFailed(int code, String message) {
                AppContext.getHandler().removeCallbacks(timeoutTask);
                if (getListener() != null) getListener().onError(code, message);
            }

            @Override
            public void onShown() {
                recordImpression();
                if (getSession() != null) getSession().onAdShown(OfferItem.this);
            }

            @Override
            public void onClicked() {
                if (getSession() != null) getSession().onAdClicked(OfferItem.this);
            }

            @Override
            public void onRewarded() {
                if (getSession() != null) getSession().onAdRewarded(OfferItem.this);
            }

            @Override
            public void onClosed() {
                if (getSession() != null) getSession().onAdClosed(OfferItem.this);
            }
        });
    }

    @Override
    public void load() {
        source.load();
        // Posted after the load starts, timeoutTask runs only if neither onLoaded nor onFailed
        // arrives within timeoutMillis.
        AppContext.getHandler().postDelayed(timeoutTask, timeoutMillis);
    }

    @Override
    public boolean isReady() {
        // Unlike the bidding unit, asking does not start a load, so load() must be called first.
        return source.isReady();
    }

    @Override
    public void show(Activity activity, String placement) {
        source.show(activity, placement);
    }
}
