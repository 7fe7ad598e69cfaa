/*
 * Builds a list of native ad loaders from JSON, sorted by value from highest to lowest, and loads
 * them in batches of three. Loaded ones go into readyCampaigns, which is kept sorted and trimmed
 * to maxReady. Every load result, success or error, bumps pendingCount. When pendingCount matches
 * shownCount and fewer than maxReady are ready, the next batch starts. showFirst shows and removes
 * the top ready loader, and closing an ad resets both counters and starts loading again from the
 * head of the list.
 */
package app.ads4;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adkit.AdItem;
import app.adkit.AdListener;
import app.ads.interstitial.BigoInterstitialAd;
import app.ads6.NativeAdLoader;
import app.ads6.NativeLoadListener;
import codec.StringDecoder;
import core.AppContext;

public class CampaignManager {

    private final String label = StringDecoder.decode(new byte[] { }, "");

    private static CampaignManager instance;

    /**
     * Passed into every constructed ad, so setAppKey must run before parseCampaigns for the key to
     * reach them.
     */
    private String appKey = null;

    private AdListener listener;
    private AdListener internalListener = null;

    private NativeLoadListener campaignListener;

    private List<NativeAdLoader> campaigns = new ArrayList<>();
    private List<NativeAdLoader> readyCampaigns = new ArrayList<>();

    /**
     * Index in campaigns where the next batch begins, and also the total that pendingCount must
     * reach before that batch starts.
     */
    private int shownCount = 0;

    private final int maxReady = 3;
    private final int batchSize = 3;
    /**
     * Number of load results received since the last reset; errors count the same as successes.
     */
    private int pendingCount = 0;

    private CampaignManager() {

        internalListener = new AdListener() {

            @Override
            public void onAdLoaded(AdItem item) {

                if (listener != null) {
                    listener.onAdLoaded(item);
                }

            }

            @Override
            public void onAdShown(AdItem item) {

                if (listener != null) {
                    listener.onAdShown(item);
                }

            }

            @Override
            public void onAdClosed(AdItem item) {

                if (listener != null) {
                    listener.onAdClosed(item);
                }

                // Resetting first makes loadNextBatch restart at index 0, and entries already
                // loaded there are skipped by the isLoaded check.
                resetCounters();
                loadNextBatch();

            }

        };

        campaignListener = new NativeLoadListener() {

            @Override
            public void onError(int code, String message) {

                onCampaignLoaded();

            }

            @Override
            public void onAdLoaded(NativeAdLoader loader) {

                readyCampaigns.add(loader);

                sortByValue(readyCampaigns);

                // Keeps the three highest after sorting, so with ready values 5, 4, 3 and 1 the 1
                // is dropped; readyCampaigns then becomes a subList view of the sorted list.
                if (readyCampaigns.size() > maxReady) {

                    List<NativeAdLoader> temp = readyCampaigns.subList(0, maxReady);

                    readyCampaigns = temp;

                }

                onCampaignLoaded();

            }

        };

    }

    public static CampaignManager getInstance() {

        if (instance == null) {

            // Creates the instance at most once under the class lock, with the inner check
            // repeated inside.
            synchronized (CampaignManager.class) {

                if (instance == null) {
                    instance = new CampaignManager();
                }

            }

        }

        return instance;

    }

    private void resetCounters() {
        shownCount = 0;
        pendingCount = 0;
    }

    // Starts the next batch once every load of the current batch has finished
    private void onCampaignLoaded() {

        pendingCount += 1;

        // Trace with 7 campaigns: the first batch loads 0 to 2 and sets shownCount to 3; the third
        // result makes pendingCount 3, so the batch 3 to 5 starts. Three more results bring
        // pendingCount to 6, and the last call loads index 6 and resets both counters to 0.
        if (pendingCount == shownCount) {

            if (readyCampaigns.size() < maxReady) {
                loadNextBatch();
            }

        }

    }

    // Orders by value, highest first
    private void sortByValue(List<NativeAdLoader> loaders) {

        if (loaders != null && loaders.size() > 0) {

            Collections.sort(loaders, new Comparator<NativeAdLoader>() {

                @Override
                public int compare(NativeAdLoader o1, NativeAdLoader o2) {

                    int result = 0;

                    // The result is positive when o2 is larger, which places o1 after it, giving
                    // an order from highest to lowest; equal values compare as 0, and
                    // Collections.sort keeps their relative order.
                    double diff = o2.getValue() - o1.getValue();

                    if (diff < 0.0) {
                        result = -1;
                    }
                    else if (diff > 0.0F) {
                        result = 1;
                    }

                    return result;

                }

            });

        }

    }

    /**
     * Returns the value of the head of readyCampaigns, which is the highest because the list is
     * kept sorted, or 0.0 when nothing is ready.
     */
    public double getTopValue() {

        if (readyCampaigns != null && readyCampaigns.size() > 0) {
            return readyCampaigns.get(0).getValue();
        }

        return 0.0;

    }

    public boolean hasCampaigns() {
        return campaigns.size() > 0;
    }

    public boolean hasReady() {
        return readyCampaigns.size() > 0;
    }

    public void loadNextBatch() {

        if (campaigns != null && campaigns.size() > 0) {

            int count = campaigns.size();

            // Takes a full batch only while campaigns remain beyond it: with 6 campaigns and
            // shownCount 3, 6 > 6 is false, so the tail branch loads indexes 3 to 5.
            if (count > shownCount + batchSize) {

                int current = shownCount;

                while (current < shownCount + batchSize) {

                    if (!campaigns.get(current).isLoaded()) {
                        campaigns.get(current).load();
                    }

                    current += 1;

                }

                shownCount = shownCount + batchSize;

            }
            else {

                int current = shownCount;

                while (current < count) {

                    NativeAdLoader loader = campaigns.get(current);

                    if (!loader.isLoaded()) {
                        loader.load();
                    }

                    current += 1;

                }

                // After the tail of the list has been requested, both counters go back to 0 so the
                // next batch starts from the first campaign.
                resetCounters();

            }

        }

    }

    public void showFirst(Activity activity, String placeID) {

        if (readyCampaigns.size() > 0) {

            NativeAdLoader loader = readyCampaigns.get(0);

            loader.show(activity, placeID);

            // Removed after show, so the next showFirst uses the next-highest ready loader.
            readyCampaigns.remove(loader);

        }

    }

    public void setAppKey(Map<String, String> data) {

        if (data != null) {
            appKey = data.get(StringDecoder.decode(new byte[] { }, ""));
        }

    }

    public void parseCampaigns(JSONArray data) {

        try {

            campaigns.clear();

            for (int i = 0; i < data.length(); i++) {

                JSONObject object = data.optJSONObject(i);

                // A non-String value here throws ClassCastException, and the outer catch then ends
                // the whole parse.
                String camid = (String) object.opt(StringDecoder.decode(new byte[] { }, ""));

                double value = 0.0;

                Object o = object.opt(StringDecoder.decode(new byte[] { }, ""));

                if (o != null) {
                    // An unparsable value throws and is caught below, which also skips the sort
                    // and loadNextBatch for every campaign.
                    value = Double.parseDouble(o.toString());
                }

                String type = (String) object.opt(StringDecoder.decode(new byte[] { }, ""));

                BigoInterstitialAd request = null;

                if (StringDecoder.decode(new byte[] { }, "").equals(type)) {
                    request = new BigoInterstitialAd(AppContext.getContext(), type, appKey, camid, value);
                }

                if (request != null) {
                    request.setListener(internalListener);
                    // Both listeners are passed to each ad, one for show and close events and one
                    // for load results.
                    request.setListener(campaignListener);
                    campaigns.add(request);
                }

            }

            // Sorting before the first batch means the highest-valued campaigns are loaded first.
            sortByValue(campaigns);

            loadNextBatch();

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

}
