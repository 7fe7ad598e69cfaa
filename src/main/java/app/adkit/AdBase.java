package app.adkit;

import android.app.Activity;
import android.content.Context;

import app.ads6.AdFrequencyCap;
import app.strings.AppContext;

/**
 * What the ad units of the three families ({@link AdItem}, {@link AdInfo}, {@link AdItem2}) share: the
 * frequency caps of {@link AdFrequencyCap}, keyed by the unit they are made for, a name and a price.
 */
abstract class AdBase extends AdFrequencyCap {

    private String adName;
    private double price;

    AdBase(Context context, String placement) {
        super(context, placement);
        setPlacement(placement);
    }

    @Override
    public Activity getActivity() {
        return AppContext.getCurrentActivity();
    }

    @Override
    public boolean hasAd() {
        return isReady();
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /** The loaders hand the unit's price over under this name. */
    public void setHeightDp(double price) {
        setPrice(price);
    }
}
