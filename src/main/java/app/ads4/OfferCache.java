/*
 * Loads rewarded offers in batches and keeps the best-priced loaded ones ready to show.
 * parseOffers() builds the pending list from JSON, sorts it by price, highest first, and starts
 * the first batch. Each load result, success or error, reaches checkBatchDone(), which starts the
 * next batch once every offer in the batches started so far has reported and fewer than maxSize
 * offers are ready. Loaded offers go into readyOffers, which is kept sorted and trimmed to
 * maxSize. Closing a shown offer resets the batch counters and starts loading again from the first
 * pending offer.
 */
package app.ads4;

import core.AppContext;
import app.adkit.AdEventListener;
import app.adkit.AdInfo;
import offers.OfferItem;
import codec.StringDecoder;
import app.ads6.AdLoadListener2;
import app.ads6.RewardedAdLoader;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferCache {

	private final String token = StringDecoder.decode(new byte[] {}, "");
	/**
	 * Built with double-checked locking in getInstance().
	 */
	private static OfferCache instance = null;
	private AdEventListener listener;
	private String appId = null;
	/**
	 * Forwards offer events to listener, and also restarts batch loading when an offer is closed.
	 */
	private AdEventListener internalListener = null;
	private List<RewardedAdLoader> offers = new ArrayList<RewardedAdLoader>(), readyOffers = new ArrayList<RewardedAdLoader>();
	// loadedCount counts finished load attempts; batchIndex is the next offer to start loading.
	private int loadedCount = 0, batchIndex = 0;
	/**
	 * At most maxSize loaded offers are kept ready, and batchSize offers are started in each
	 * batch.
	 */
	private final int maxSize = 3, batchSize = 3;
	/**
	 * Receives load results; both outcomes count toward finishing the current batch.
	 */
	private AdLoadListener2 adListener;

	private OfferCache() {
		internalListener = new AdEventListener() {

			@Override
			public void onRewarded(AdInfo info) {
				if(listener!=null)
					listener.onRewarded(info);
			}

			@Override
			public void onAdClosed(AdInfo info) {
				if(listener!=null)
					listener.onAdClosed(info);
				reset();
				loadBatch();
			}

			@Override
			public void onAdClicked(AdInfo info) {
				if(listener!=null)
					listener.onAdClicked(info);
			}

			@Override
			public void onAdShown(AdInfo info) {
				if(listener!=null)
					listener.onAdShown(info);
			}
		};
		adListener = new AdLoadListener2() {
			@Override
			public void onError(int errorCode, String errorMessage) {
				checkBatchDone();
			}

			@Override
			public void onAdLoaded(final RewardedAdLoader offer) {
				readyOffers.add(offer);
				sortByPrice(readyOffers);
				// Because the list is sorted first, trimming keeps the three highest prices.
				if(readyOffers.size() > maxSize)
					readyOffers = readyOffers.subList(0, maxSize);
				checkBatchDone();
			}
		};
	}

	public static OfferCache getInstance() {
		if(instance == null) {
			synchronized(OfferCache.class) {
				if(instance == null) {
					instance = new OfferCache();
				}
			}
		}
		return instance;
	}

	private void reset() {
		loadedCount = 0;
		batchIndex = 0;
	}

	private void checkBatchDone() {
		loadedCount ++;
		// With 7 offers, the first batch sets batchIndex to 3, and after 3 results the second
		// batch starts offers 3 to 5.
		if(loadedCount == batchIndex && readyOffers.size() < maxSize) {
			loadBatch();
		}
	}

	// Sorts by price, highest first.
	private void sortByPrice(List<RewardedAdLoader> offers) {
		if(offers!=null && offers.size()>0) {
			Collections.sort(offers, new Comparator<RewardedAdLoader>() {

				@Override
				public int compare(RewardedAdLoader left, RewardedAdLoader right) {
					// Comparing right against left gives descending order; left 1.0 and right 2.0
					// return 1, so right comes first.
					double diff = right.getPrice() - left.getPrice();
		            return diff < 0 ? -1 : diff > 0 ? 1 : 0;
				}
				
			});
		}
	}

	/**
	 * Relies on readyOffers being sorted, so index 0 has the highest price; returns 0 when none
	 * are ready.
	 */
	public double getTopPrice() {
		if(readyOffers!=null && readyOffers.size()>0) {
			return readyOffers.get(0).getPrice();
		}
		return 0;
	}

	public boolean hasPendingOffers() {
		return offers.size() > 0;
	}

	public boolean hasReadyOffers() {
		return readyOffers.size() > 0;
	}

	public void loadBatch() {
		if(offers!=null && offers.size()>0) {
			// Continuing the 7-offer example: 7 > 6, so the second batch loads offers 3 to 5; at
			// batchIndex 6 the check 7 > 9 fails, so the final batch loads offer 6 and resets the
			// counters.
			if(offers.size() > batchIndex + batchSize) {
				for(int i=batchIndex; i<batchIndex + batchSize; i++) {
					// Offers that have already loaded are skipped rather than loaded again.
					if(!offers.get(i).isLoaded()) {
						offers.get(i).load();
					}
				}
				batchIndex += batchSize;
			} else {
				for(int i=batchIndex; i<offers.size(); i++) {
					if(!offers.get(i).isLoaded()) {
						offers.get(i).load();
					}
				}
				reset();
			}
		}
	}

	/**
	 * The shown offer is removed from readyOffers but stays in the pending offers list.
	 */
	public void showTop(Activity activity, String pid) {
		if(readyOffers.size() > 0) {
			RewardedAdLoader offer = readyOffers.get(0);
			offer.show(activity, pid);
			readyOffers.remove(offer);
		}
	}

	/**
	 * Must run before parseOffers(), because each new OfferItem receives the appId held at that
	 * moment.
	 */
	public void setConfig(Map<String, String> config) {
		if(config!=null) {
			appId = config.get(StringDecoder.decode(new byte[] {}, ""));
		}
	}

	public void parseOffers(JSONArray jo) {
		String log = StringDecoder.decode(new byte[] {}, "");
		try {
			offers.clear();
			for(int i=0; i<jo.length(); i++) {
				JSONObject obj = jo.optJSONObject(i);
				String appName = (String) obj.opt(StringDecoder.decode(new byte[] {}, ""));
				Object priceObj = obj.opt(StringDecoder.decode(new byte[] {}, ""));
				double appPrice = 0;
				// The price is parsed from its text form, so it may be a JSON number or a numeric
				// string; if it is absent the price is 0.
				if(priceObj!=null)
					appPrice = Double.parseDouble(priceObj.toString());
				String appType = (String) obj.opt(StringDecoder.decode(new byte[] {}, ""));
				RewardedAdLoader offer = null;
				// Only entries whose type matches this value become offers; all others are
				// skipped.
				if(StringDecoder.decode(new byte[] {}, "").equals(appType))
					offer = new OfferItem(AppContext.getContext(), appType, appId, appName, appPrice);
				if(offer!=null) {
					offer.setListener(internalListener);
					// Registers both the event forwarder and the load callback on the same offer.
					offer.setListener(adListener);
					offers.add(offer);
				}
				log = StringDecoder.decode(new byte[] {}, "") + appType + StringDecoder.decode(new byte[] {}, "") + appName + StringDecoder.decode(new byte[] {}, "") + appPrice;
			}
			sortByPrice(offers);
			loadBatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(AdEventListener listener) {
		this.listener = listener;
	}

}
