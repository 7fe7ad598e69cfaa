/*
 * Keeps a single shared list of ad items and shows whichever loaded item has the highest price.
 * Items are added by load() or replaced by updateConfig(), and each one reports back through
 * internalListener. That listener passes closed, clicked and shown events on to the listener held
 * at event time, so a listener set after loading still receives events. showBest() and
 * getBestPrice() make the same choice, so the price they report belongs to the item that show()
 * would display. Bid reports go to BidManager.
 */
package app.ads4;

import adunits.DefaultAdItem;
import adunits.VideoAdItem;
import core.AppContext;
import app.adkit.AdItem;
import app.adkit.AdListener;
import codec.StringDecoder;
import core.ContextProvider;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdRequestManager {

	private final String token = StringDecoder.decode(new byte[] {}, "");
	/**
	 * Created lazily by getInstance() on first use; every caller then shares the same loaders list
	 * and listener.
	 */
	private static AdRequestManager instance = null;
	private AdListener listener = null;
	/**
	 * Registered on every item this class creates, so events always pass through here before
	 * reaching the outside listener.
	 */
	private AdListener internalListener = null;
	/**
	 * Never null after construction; load() appends to it and updateConfig() empties it first.
	 */
	private List<AdItem> loaders = null;
	private AdRequestManager() {
		loaders = new ArrayList<AdItem>();
		internalListener = new AdListener() {
			@Override
			public void onAdClosed(AdItem item) {
				// The listener is read when the event fires, so setListener() may be called before
				// or after loading.
				if(getListener()!=null)
					getListener().onAdClosed(item);
			}

			@Override
			public void onAdClicked(AdItem item) {
				if(getListener()!=null)
					getListener().onAdClicked(item);
			}

			@Override
			public void onAdShown(AdItem item) {
				if(getListener()!=null)
					getListener().onAdShown(item);
			}
		};
	}

	// Shows the loaded ad with the highest price.
	private void showBest(Activity activity, String placement) {
		// Nothing is shown if no item is loaded.
		if(loaders!=null && loaders.size()>0) {
			if(loaders.size() == 1) {
				if(loaders.get(0).isLoaded())
					loaders.get(0).show(activity, placement);
			} else {
				List<AdItem> items = new ArrayList<AdItem>();
				for(int i=0; i<loaders.size(); i++) {
					if(loaders.get(i).isLoaded())
						items.add(loaders.get(i));
				}
				if(items.size() > 1) {
					AdItem maxItem = items.get(0);
					for(int i=1; i<items.size(); i++) {
						// The strict comparison keeps the earlier item on a tie; with prices 1.5,
						// 2.0, 2.0 the item at index 1 is shown.
						if(maxItem.getPrice() < items.get(i).getPrice()) {
							maxItem = items.get(i);
						}
					}
					maxItem.show(activity, placement);
				} else if(items.size() == 1){
					items.get(0).show(activity, placement);
				}
			}
		}
	}

	public static AdRequestManager getInstance() {
		if(instance == null) {
			instance = new AdRequestManager();
		}
		return instance;
	}

	public AdListener getListener() {
		return listener;
	}

	/**
	 * Returns 0 when the list is empty or no item is loaded, so a 0 result cannot tell "no ad"
	 * apart from an ad priced at 0.
	 */
	public double getBestPrice() {
		if(loaders!=null && loaders.size()>0) {
			if(loaders.size() == 1) {
				if(loaders.get(0).isLoaded())
					return loaders.get(0).getPrice();
			} else {
				List<AdItem> items = new ArrayList<AdItem>();
				for(int i=0; i<loaders.size(); i++) {
					if(loaders.get(i).isLoaded())
						items.add(loaders.get(i));
				}
				if(items.size() > 1) {
					AdItem maxItem = items.get(0);
					for(int i=1; i<items.size(); i++) {
						if(maxItem.getPrice() < items.get(i).getPrice()) {
							maxItem = items.get(i);
						}
					}
					return maxItem.getPrice();
				} else if(items.size() == 1){
					return items.get(0).getPrice();
				}
			}
		}
		return 0;
	}

	/**
	 * Adds a new item on each call without removing earlier ones, so repeated calls grow the list.
	 */
	public void load() {
		AdWaterfall.getInstance().clearItems();
		AdItem loader = new DefaultAdItem(AppContext.getContext(), StringDecoder.decode(new byte[] {}, ""));
		loader.setListener(internalListener);
		loaders.add(loader);
	}

	/**
	 * Checks only the item type, not whether the video has loaded.
	 */
	public boolean hasVideoAd() {
		if(loaders!=null && loaders.size()>0) {
			for(AdItem item : loaders) {
				if(item instanceof VideoAdItem)
					return true;
			}
		}
		return false;
	}

	public boolean hasReadyAd() {
		if(loaders!=null && loaders.size()>0) {
			for(AdItem item : loaders) {
				if(item.isLoaded())
					return true;
			}
		}
		return false;
	}

	public void reportBid(double price, String placement) {
		BidManager.getInstance().reportPrice(price, placement);
	}

	public void reportBidWithCount(double price, String placement, int count) {
		BidManager.getInstance().reportFailure(price, placement, count);
	}

	public void show(Activity activity, String placement) {
		showBest(activity, placement);
	}

	/**
	 * Drops every current item first, so if either config value is missing or empty the list is
	 * left empty.
	 */
	public void updateConfig(Map<String, String> config) {
		loaders.clear();
		String placeId = config.get(StringDecoder.decode(new byte[] {}, ""));
		String campaign = config.get(StringDecoder.decode(new byte[] {}, ""));
		if(TextUtils.isEmpty(placeId) || TextUtils.isEmpty(campaign)) {
			return;
		}
		AdItem loader = new VideoAdItem(ContextProvider.getContext(), StringDecoder.decode(new byte[] {}, ""));
		loader.setListener(internalListener);
		loaders.add(loader);
	}

	/**
	 * Also passes the listener to CampaignManager and BidManager, so a single call covers all
	 * three.
	 */
	public void setListener(AdListener listener) {
		this.listener = listener;
		CampaignManager.getInstance().setListener(listener);
		BidManager.getInstance().setListener(listener);
	}

}
