package adunits;

import android.content.Context;

import app.adkit.SourceInfo;

/**
 * A unit of the ad lists' first list (whose own fallback is the MAX rewarded video): a MAX rewarded video
 * of its network's unit, which bids under its network's name.
 */
public class BannerAd extends SourceInfo {

    public BannerAd(Context context, String network) {
        super(context, network, true);
    }

    public String getBidToken() {
        return getName();
    }
}
