/*
 * Holds the shared list of interstitial ad entries and shows whichever loaded entry has the
 * highest price. load() adds a standard interstitial and updateConfig() replaces the list with a
 * video interstitial. Every entry reports through internalListener, which passes reward, close,
 * click and shown events on to the listener held at event time. getBestPrice() uses the same
 * selection as show(), so the price it returns belongs to the entry that would be shown. Price
 * reports go to AdManager, and setListener() also reaches OfferCache and AdManager.
 */
package app.ads4;

import adunits.InterstitialAd;
import adunits.VideoInterstitialAd;
import core.AppContext;
import app.adkit.AdEventListener;
import app.adkit.AdInfo;
import codec.StringDecoder;
import core.ContextProvider;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InterstitialManager {

	private final String token = StringDecoder.decode(new byte[] {}, "");
	/**
	 * Created lazily on the first getInstance() call and shared by every later caller.
	 */
	private static InterstitialManager instance = null;
	private AdEventListener listener = null;
	private AdEventListener internalListener = null;
	/**
	 * Never null after construction; it may hold one entry per load() call plus any left from
	 * before.
	 */
	private List<AdInfo> ads = null;
	private InterstitialManager() {
		ads = new ArrayList<AdInfo>();
		internalListener = new AdEventListener() {

			@Override
			public void onRewarded(AdInfo info) {
				// Each forward checks for null because events can arrive before any listener is
				// set.
				if(getListener()!=null)
					getListener().onRewarded(info);
			}

			@Override
			public void onAdClosed(AdInfo info) {
				if(getListener()!=null)
					getListener().onAdClosed(info);
			}

			@Override
			public void onAdClicked(AdInfo info) {
				if(getListener()!=null)
					getListener().onAdClicked(info);
			}

			@Override
			public void onAdShown(AdInfo info) {
				if(getListener()!=null)
					getListener().onAdShown(info);
			}
		};
	}

	// Shows the loaded ad with the highest price.
	private void showBest(Activity activity, String pid) {
		// Does nothing when no entry is loaded.
		if(ads!=null && ads.size()>0) {
			if(ads.size() == 1) {
				if(ads.get(0).isLoaded())
					ads.get(0).show(activity, pid);
			} else {
				List<AdInfo> loaders = new ArrayList<AdInfo>();
				for(int i=0; i<ads.size(); i++) {
					if(ads.get(i).isLoaded())
						loaders.add(ads.get(i));
				}
				if(com.miterix.fyber.common.adjust.AdjustUtils.isDebuggable(com.miterix.fyber.common.log.AppContext.getContext())) {
					for(AdInfo loader : loaders) {
					}
				}
				if(loaders.size() > 1) {
					AdInfo maxItem = loaders.get(0);
					for(int i=1; i<loaders.size(); i++) {
						// Only a strictly higher price replaces the current pick, so among equal
						// prices the entry first in the list wins.
						if(maxItem.getPrice() < loaders.get(i).getPrice()) {
							maxItem = loaders.get(i);
						}
					}
					maxItem.show(activity, pid);
				} else if(loaders.size() == 1){
					loaders.get(0).show(activity, pid);
				}
			}
		}
	}

	public static InterstitialManager getInstance() {
		if(instance == null) {
			instance = new InterstitialManager();
		}
		return instance;
	}

	public AdEventListener getListener() {
		return listener;
	}

	/**
	 * Returns 0 if no entry is loaded; with loaded prices 0.8 and 1.2 it returns 1.2.
	 */
	public double getBestPrice() {
		if(ads!=null && ads.size()>0) {
			if(ads.size() == 1) {
				if(ads.get(0).isLoaded())
					return ads.get(0).getPrice();
			} else {
				List<AdInfo> loaders = new ArrayList<AdInfo>();
				for(int i=0; i<ads.size(); i++) {
					if(ads.get(i).isLoaded())
						loaders.add(ads.get(i));
				}
				if(loaders.size() > 1) {
					AdInfo maxItem = loaders.get(0);
					for(int i=1; i<loaders.size(); i++) {
						if(maxItem.getPrice() < loaders.get(i).getPrice()) {
							maxItem = loaders.get(i);
						}
					}
					return maxItem.getPrice();
				} else if(loaders.size() == 1){
					return loaders.get(0).getPrice();
				}
			}
		}
		return 0;
	}

	/**
	 * Clears the request list in AdRequestManager2 before adding a new entry; entries already in
	 * this list are kept.
	 */
	public void load() {
		AdRequestManager2.getInstance().clearRequests();
		AdInfo ad = new InterstitialAd(AppContext.getContext(), StringDecoder.decode(new byte[] {}, ""));
		ad.setListener(internalListener);
		ads.add(ad);
	}

	/**
	 * Matches on type only; a video entry that has not loaded still returns true.
	 */
	public boolean hasVideoAd() {
		if(ads!=null && ads.size()>0) {
			for(AdInfo item : ads) {
				if(item instanceof VideoInterstitialAd)
					return true;
			}
		}
		return false;
	}

	public boolean hasReadyAd() {
		if(ads!=null && ads.size()>0) {
			for(AdInfo item : ads) {
				if(item.isLoaded())
					return true;
			}
		}
		return false;
	}

	public void reportBid(double price, String pid) {
		AdManager.getInstance().reportPrice(price, pid);
	}

	/**
	 * The count is passed to AdManager.reportPriceWithCode along with the price.
	 */
	public void reportBidWithCount(double price, String pid, int count) {
		AdManager.getInstance().reportPriceWithCode(price, pid, count);
	}

	public void show(Activity activity, String pid) {
		showBest(activity, pid);
	}

	/**
	 * The list is always emptied first, so returning early leaves no entries.
	 */
	public void updateConfig(Map<String, String> config) {
		ads.clear();
		String placeId = config.get(StringDecoder.decode(new byte[] {}, ""));
		String notifyUrl = config.get(StringDecoder.decode(new byte[] {}, ""));
		String vpid = config.get(StringDecoder.decode(new byte[] {}, ""));
		String vApiKey = config.get(StringDecoder.decode(new byte[] {}, ""));
		String content_url = config.get(StringDecoder.decode(new byte[] {}, ""));
		// Returns only when both groups are incomplete: the first needs placeId and notifyUrl, the
		// second needs vpid, vApiKey and content_url. With placeId and notifyUrl set but vpid
		// empty, a video entry is still added.
		if((TextUtils.isEmpty(placeId) || TextUtils.isEmpty(notifyUrl)) && (TextUtils.isEmpty(vpid) || TextUtils.isEmpty(vApiKey) || TextUtils.isEmpty(content_url))) {
			return;
		}
		AdInfo ad = new VideoInterstitialAd(ContextProvider.getContext(), StringDecoder.decode(new byte[] {}, ""));
		ad.setListener(internalListener);
		ads.add(ad);
	}

	/**
	 * Passes the same listener to OfferCache and AdManager so they all report to one place.
	 */
	public void setListener(AdEventListener listener) {
		this.listener = listener;
		OfferCache.getInstance().setListener(listener);
		AdManager.getInstance().setListener(listener);
	}

}
