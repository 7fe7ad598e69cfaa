/*
 * Keeps one shared list of ad units, ordered by value, built from a JSON array; it loads them and
 * shows the first one able to show. loadAds parses each entry and keeps only entries whose type
 * matches one of five known values. It sorts the units by ad value, highest first, and loads them
 * when ads are enabled. showAd walks that order and records in needsRefresh whether units must be
 * reloaded. Every unit reports to internalListener, which forwards events to the caller's listener
 * and, on close, refreshes the units if that flag is set.
 */
package app.ads3;

import android.app.Activity;

import core.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import adkit.AdEventListener;
import adkit.AdInfo;
import adkit.AdUnit;
import adnetwork.AdUnitImpl;
import text.StringDecoder;

public class AdManager {

    private String tag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Type names accepted by isKnownType; an entry whose type equals none of these five is skipped
     * in loadAds.
     */
    private static String knownTypeA = StringDecoder.decode(new byte[]{}, "");
    private static String knownTypeB = StringDecoder.decode(new byte[]{}, "");
    private static String knownTypeC = StringDecoder.decode(new byte[]{}, "");
    private static String knownTypeD = StringDecoder.decode(new byte[]{}, "");
    private static String knownTypeE = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created empty in the constructor and only cleared and refilled by loadAds, so it is not null
     * once the instance exists.
     */
    private List<AdUnit> adUnits = null;
    /**
     * Set by showAd and read by refreshAds when an ad closes; refreshAds leaves it set, so each
     * close refreshes again until the next showAd resets it.
     */
    private boolean needsRefresh = false;

    private static AdManager instance = null;

    /**
     * Attached to every unit built in loadAds; listener is the optional caller-supplied target it
     * forwards to.
     */
    private AdEventListener internalListener;
    private AdEventListener listener;

    /**
     * Creates the single instance lazily on the first call and returns that same object
     * afterwards.
     */
    public static AdManager getInstance() {
        if (instance == null)
            instance = new AdManager();

        return instance;
    }

    private AdManager() {
        adUnits = new ArrayList<AdUnit>();
        // Each callback reads getListener at call time, so a listener set after loading still
        // receives events, and while it is null events are dropped.
        internalListener = new AdEventListener() {
            @Override
            public void onAdLoaded(AdInfo ad) {
                if (getListener() != null)
                    getListener().onAdLoaded(ad);
            }

            @Override
            public void onAdOpened(AdInfo ad) {
                if (getListener() != null)
                    getListener().onAdOpened(ad);
            }

            @Override
            public void onAdClosed(AdInfo ad) {
                if (getListener() != null)
                    getListener().onAdClosed(ad);

                // Runs after forwarding, even with no listener set, so a closed ad can trigger
                // reloading of all units.
                refreshAds();
            }

            @Override
            public void onAdClicked(AdInfo ad) {
                if (getListener() != null)
                    getListener().onAdClicked(ad);
            }
        };
    }

    /**
     * Gates only the loading step in loadAds; showAd does not check it.
     */
    private boolean canShowAds() {
        return AppContext.isAdsEnabled();
    }

    /**
     * Refreshes every ad unit after an ad closes, if the last show attempt asked for it.
     */
    private void refreshAds() {
        if (needsRefresh && adUnits != null && adUnits.size() > 0) {
            for (int i = 0; i < adUnits.size(); i++) {
                adUnits.get(i).refresh();
            }
        }
    }

    private boolean isKnownType(String name) {
        return knownTypeB.equals(name) || knownTypeA.equals(name) || knownTypeC.equals(name) || knownTypeD.equals(name) || knownTypeE.equals(name);
    }

    /**
     * True as soon as any unit reports isReady and false for an empty list; the source argument
     * does not affect the result.
     */
    public boolean hasReadyAd(String source) {
        boolean exists = false;
        if (adUnits != null && adUnits.size() > 0) {
            for (int i = 0; i < adUnits.size(); i++) {
                exists = adUnits.get(i).isReady();
                if (exists) {
                    break;
                }
            }
        }
        return exists;
    }

    public AdEventListener getListener() {
        return listener;
    }

    /**
     * Because loadAds sorts by value descending, the first ready unit is the highest-valued ready
     * one; returns 0 when none is ready.
     */
    public double getReadyAdValue() {
        double value = 0;
        if (adUnits != null && adUnits.size() > 0) {
            for (AdUnit adUnit : adUnits) {

                if (adUnit.isReady()) {
                    value = adUnit.getAdValue();
                    break;
                }
            }
        }
        return value;
    }

    public void showAd(Activity activity, String source) {
        if (adUnits != null && adUnits.size() > 0) {
            // Local flag, separate from the field, collected during the scan and copied to the
            // field after it.
            boolean needsRefresh = false;

            int count = adUnits.size();

            for (int i = 0; i < count; i++) {
                AdUnit adUnit = adUnits.get(i);

                // Shows the first unit in value order that can show and stops there; a unit that
                // reloads after showing asks for a refresh only when it is last in the list.
                if (adUnit.canShow()) {
                    if ((adUnit.reloadsAfterShow() && (i == (count - 1))))
                        needsRefresh = true;

                    adUnit.show(activity, source);
                    break;
                } else if ((adUnit.isLoading() && i == count - 1) || !adUnit.isLoading()) {

                    // A unit that cannot show asks for a refresh when it is not loading, or when
                    // it is still loading but is the last unit. Example with three units: the
                    // first is idle and cannot show, so the flag is set; the second shows and the
                    // scan stops with the flag still true.
                    needsRefresh = true;
                }
            }

            // Cleared first, so a scan that requested nothing leaves refreshAds inactive on the
            // next close.
            this.needsRefresh = false;
            if (needsRefresh) {
                this.needsRefresh = true;

                // Every unit, including one just shown, is refreshed and marked not loaded, and
                // the field stays true so the next close refreshes again.
                for (int i = 0; i < adUnits.size(); i++) {
                    adUnits.get(i).refresh();
                    adUnits.get(i).setLoaded(false);
                }
            }
        }
    }

    /**
     * A null or empty array leaves the current units in place and only loads them again.
     */
    public void loadAds(JSONArray ads) {
        try {

            if (ads != null && ads.length() > 0) {
                // Units from earlier calls are discarded before the new entries are read.
                adUnits.clear();

                for (int i = 0; i < ads.length(); i++) {
                    JSONObject object = ads.optJSONObject(i);

                    String adType = "";
                    int priority = -1;
                    int waterFalId = -1;
                    String adSource = null;
                    double adValue = 0;
                    int floorPrice = -1;
                    // A missing entry keeps the defaults read so far
                    try {
                        Object obj = object.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (obj != null) {
                            adType = obj.toString();
                        }

                        obj = object.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (obj != null) {
                            try {
                                // A value that does not parse as an integer keeps the default of
                                // -1; the same holds for priority and floor price below, while ad
                                // value keeps 0.
                                waterFalId = Integer.parseInt(obj.toString());
                            } catch (Exception e) {
                            }
                        }

                        obj = object.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (obj != null) {
                            try {
                                priority = Integer.parseInt(obj.toString());
                            } catch (Exception e) {
                            }
                        }

                        obj = object.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (obj != null) {
                            try {
                                adSource = obj.toString();
                            } catch (Exception e) {
                            }
                        }

                        obj = object.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (obj != null) {
                            try {
                                floorPrice = Integer.parseInt(obj.toString());
                            } catch (Exception e) {
                            }
                        }

                        obj = object.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (obj != null) {
                            try {
                                adValue = Double.parseDouble(obj.toString());
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Entries whose type matches no known value produce no unit, so the list may
                    // end up shorter than the array.
                    if (isKnownType(adType)) {
                        AdUnitImpl adUnit = new AdUnitImpl(AppContext.getContext(), adType);
                        adUnit.setWaterfallId(waterFalId);
                        adUnit.setPriority(priority);
                        adUnit.setAdSource(adSource);
                        adUnit.setFloorPrice(floorPrice);
                        adUnit.setAdValue(adValue);
                        adUnit.setListener(internalListener);
                        adUnits.add(adUnit);
                    }
                }

                if (adUnits != null && adUnits.size() > 0) {
                    // Orders units by ad value, highest first, which is the order showAd tries
                    // them and getReadyAdValue reads them.
                    Collections.sort(adUnits, new Comparator<AdInfo>() {

                        @Override
                        public int compare(AdInfo p1, AdInfo p2) {

                            // Example: values 0.5 for p1 and 2.0 for p2 give 1.5, so the result is
                            // 1 and p2 sorts ahead of p1.
                            double value = p2.getAdValue() - p1.getAdValue();
                            int result = 0;
                            if (value < 0) {
                                result = -1;
                            } else if (value > 0) {
                                result = 1;
                            }
                            return result;
                        }
                    });
                }
            }

        } catch (Exception e) {
            // A failure here is only printed; loading below still runs on whatever units the list
            // holds.
            e.printStackTrace();
        }

        // Loads every unit in sorted order when AppContext reports ads enabled.
        if (canShowAds() && adUnits != null && adUnits.size() > 0) {
            for (int i = 0; i < adUnits.size(); i++) {
                adUnits.get(i).load();

            }
        }
    }

    /**
     * Replaces any previous target; passing null stops forwarding without detaching
     * internalListener from the units.
     */
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

}
