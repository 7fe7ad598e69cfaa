package bidding;

import android.content.Context;

import app.strings.AppContext;

import app.adkit.AdSource;
import app.ads6.BaseAdLoader;

/**
 * The bidding unit of {@link app.ads4.BidQueue}: a MAX rewarded video of its zone, which bids the eCPM of
 * the ad it has loaded and shows in the Activity the app is in.
 */
public class BidRequest extends BaseAdLoader {

    private final AdSource source;

    public BidRequest(Context context, String name, String zoneId, String zoneKey) {
        super(context, name, zoneId);
        setAdName(name);
        source = new AdSource(zoneId, true, new AdSource.Events() {
            @Override
            public void onLoaded() {
                setPrice(source.getEcpm());
                if (getListener() != null) getListener().onSuccess(BidRequest.this);
            }

            @Override
            public void onFailed(int code, String message) {
                if (getListener() != null) getListener().onFailure(BidRequest.this, code, message);
            }

            @Override
            public void onShown() {
                recordImpression();
                if (getEventListener() != null) getEventListener().onAdShown(BidRequest.this);
            }

            @Override
            public void onClicked() {
                if (getEventListener() != null) getEventListener().onAdClicked(BidRequest.this);
            }

            @Override
            public void onRewarded() {
            }

            @Override
            public void onClosed() {
                if (getEventListener() != null) getEventListener().onAdClosed(BidRequest.this);
            }
        });
    }

    @Override
    public void load() {
        source.load();
    }

    /** Asked whether it is ready, a unit that is not starts loading. */
    @Override
    public boolean isReady() {
        load();
        return source.isReady();
    }

    @Override
    public void show() {
        source.show(AppContext.getCurrentActivity(), getPlacement());
    }

    @Override
    public void destroy() {
        setExpired(true);
    }
}
