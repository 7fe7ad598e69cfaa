package app.adkit;

import android.app.Activity;
import android.content.Context;

import app.ads6.AdFrequencyCap;
import app.strings.AppContext;

/**
 * What the ad units of the three families ({@link AdItem}, {@link AdInfo}, {@link AdItem2}) share: the
 * frequency caps of {@link AdFrequencyCap}, keyed by the unit they are made for, a name, a price and a
 * priority, and the questions the ad lists ask of a unit.
 */
abstract class AdBase extends AdFrequencyCap {

    private String name;
    private double price;
    private int priority;
    private boolean expired;

    AdBase(Context context, String placement) {
        super(context, placement);
        setPlacement(placement);
    }

    public abstract void load();

    @Override
    public Activity getActivity() {
        return AppContext.getCurrentActivity();
    }

    @Override
    public boolean hasAd() {
        return isReady();
    }

    public String getUnitId() {
        return getPlacement();
    }

    public String getName() {
        return name;
    }

    public void setAdName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public double getValue() {
        return getPrice();
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** The most the unit shows, counted across runs of the app. */
    public void setDailyCap(int cap) {
        setMaxTotal(cap);
    }

    public boolean isLoaded() {
        return isReady();
    }

    /** Whether the unit can show now: loaded and within its caps. */
    public boolean isAvailable(boolean bidding) {
        return canShow();
    }

    /** Whether this show takes the unit to its cap. */
    public boolean isExhausted(boolean bidding) {
        return isCapReached();
    }

    /** Whether the unit is still loading, so that an ad list passes it over without reloading it. */
    public boolean canSkip(boolean bidding) {
        return false;
    }

    /** The loaded ad is stale: the next refresh loads another. */
    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /** Loads an ad unless one is loaded and still fresh. */
    public void refresh() {
        if (expired || !isReady()) {
            expired = false;
            load();
        }
    }
}
