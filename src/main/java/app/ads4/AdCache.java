/*
 * Keeps one shared cache of ad loaders and the best ads they have loaded. setAdUnits turns a JSON
 * list into loaders, sorts them highest price first and starts loading them in batches of up to
 * three. Load callbacks add finished ads to a list capped at three and count completions, which
 * decides when the next batch starts or the counters reset. Showing an ad removes the top-priced
 * one, and closing, skipping or finishing it resets the counters and loads again. loadIndex and
 * finishedCount are shared by all of these paths, but only isReady takes the lock.
 */
package app.ads4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import adapters.NetworkAdLoader;
import app.adkit.AdSession;
import app.adkit.EventListener;
import app.AppContext;
import app.ads6.TimedAdListener;
import app.ads6.TimedAdLoader;
import strings.StringDecoder;

public class AdCache
{
	private static final String TAG = StringDecoder.decode(new byte[] {
	
	}, "");
	private static AdCache instance = null;

	private EventListener listener;
	private final Object lock = new Object();
	private String config = null;
	// ad units configured from the server, sorted by price
	private List<TimedAdLoader> pending = new ArrayList<>();
	// ads that finished loading, best price first, at most 3
	private List<TimedAdLoader> loaded = new ArrayList<>();
	// number of pending ad units whose load was started
	private int loadIndex = 0;
	private final int batchSize;
	private final int maxLoaded;
	// number of started loads that have completed (successfully or not), and of units passed over as loaded
	private int finishedCount;
	/**
	 * Both callbacks end in onLoadFinished, so a failed load counts toward finishing a batch just
	 * as a success does.
	 */
	private final TimedAdListener loadListener;
	private AdSession adEventListener;

	private AdCache()
	{
		this.batchSize = 3;
		this.maxLoaded = 3;
		this.finishedCount = 0;
		this.loadListener = new TimedAdListener(){
				@Override
				public void onError(int code, String message)
				{
					AdCache.this.onLoadFinished();
				}

				@Override
				public void onAdLoaded(TimedAdLoader item)
				{
					AdCache.this.loaded.add(item);
					// Adding, sorting and then trimming keeps the three best prices: with 5, 3 and
					// 2 cached, adding 4 sorts to 5, 4, 3, 2 and drops the 2.
					AdCache.this.sortByPrice(AdCache.this.loaded);
					if(AdCache.this.loaded.size() > 3) {
						AdCache.this.loaded = new ArrayList<>(AdCache.this.loaded.subList(0, 3));
					}
					AdCache.this.onLoadFinished();
				}
			};
		// Clicks, impressions and closes go to the outside listener with a null argument. Close,
		// skip and finish also restart loading from the first pending unit.
		this.adEventListener = new AdSession(){
				@Override
				public void onAdClicked()
				{
					if(AdCache.this.listener != null) {
						AdCache.this.listener.onAdClicked(null);
					}
				}
				@Override
				public void onAdClosed()
				{
					if(AdCache.this.listener != null) {
						AdCache.this.listener.onAdClosed(null);
					}
					AdCache.this.resetLoading();
					AdCache.this.loadNext();
				}
				@Override
				public void onAdFinished()
				{
					AdCache.this.resetLoading();
					AdCache.this.loadNext();
				}
				@Override
				public void onAdImpression()
				{
					if(AdCache.this.listener != null) {
						AdCache.this.listener.onAdShown(null);
					}
				}
				@Override
				public void onAdSkipped()
				{
					if(AdCache.this.listener != null) {
						AdCache.this.listener.onAdClosed(null);
					}
					AdCache.this.resetLoading();
					AdCache.this.loadNext();
				}
			};
	}

	public static AdCache getInstance()
	{
		// The check outside the lock skips locking once the instance exists, and the check inside
		// stops two threads from each creating one.
		if(AdCache.instance == null) {
			synchronized(AdCache.class) {
				if(AdCache.instance == null) {
					AdCache.instance = new AdCache();
				}
			}
		}
		return AdCache.instance;
	}

	private void resetLoading()
	{
		this.loadIndex = 0;
		this.finishedCount = 0;
	}

	// Called after every load attempt; once the current batch is done, either
	// starts over or loads the next batch while fewer than 3 ads are cached.
	private void onLoadFinished()
	{
		++this.finishedCount;
		// A batch is done when every started load has reported. For example, loadIndex 3 and three
		// callbacks give finishedCount 3: with three pending units the counters reset, and with
		// five units and fewer than three cached the next batch starts.
		if(this.finishedCount == this.loadIndex) {
			if(this.pending.size() == this.loadIndex) {
				this.resetLoading();
			} else if(this.loaded.size() < 3) {
				this.loadNext();
			}
		}
	}

	// Sorts by price, highest first.
	private void sortByPrice(final List<TimedAdLoader> list)
	{
		if(list != null) {
			if(list.size() > 0) {
				Collections.sort(list, new Comparator<TimedAdLoader>(){
						@Override
						public int compare(final TimedAdLoader lhs, final TimedAdLoader rhs)
						{
							// Subtracting lhs from rhs puts higher prices first: lhs 2 and rhs 5
							// give 3, so the result is 1. Taking only the sign keeps a gap like
							// 0.3 from being cut to 0 by an int cast.
							final double difference = rhs.getPrice() - lhs.getPrice();
							int result = 0;
							if(difference < 0.0) {
								result = -1;
							} else if(difference > 0.0) {
								result = 1;
							}
							return result;
						}
					});
			}
		}
	}

	public double getTopPrice()
	{
		double price = 0.0;
		if(this.loaded != null) {
			if(this.loaded.size() > 0) {
				price = this.loaded.get(0).getPrice();
			}
		}
		return price;
	}

	public boolean hasPending()
	{
		return this.pending.size() > 0;
	}

	public boolean isReady()
	{
		synchronized(this.lock) {
			// Once the current batch is done, this either starts the next batch, if more units
			// remain, fewer than three are cached and AppContext allows loading, or resets the
			// counters.
			if(this.finishedCount == this.loadIndex) {
				if(this.pending.size() > this.loadIndex && this.loaded.size() < 3) {
					if(core.AppContext.canLoadAds()) {
						this.loadNext();
					}
				} else {
					this.resetLoading();
				}
			}
		}
		return this.loaded.size() > 0;
	}

	// Starts loading the next batch of up to 3 pending ad units.
	public void loadNext()
	{
		if(this.pending != null) {
			if(this.pending.size() > 0) {
				// A full batch is taken only when more than three units remain: with seven units
				// and loadIndex 0, indices 0 to 2 load and loadIndex becomes 3. Already loaded
				// units start no load here, so they are counted as finished straight away.
				if(this.pending.size() > this.loadIndex + 3) {
					for(int i = this.loadIndex; i < this.loadIndex + 3; ++i) {
						if(!this.pending.get(i).isLoaded()) {
							this.pending.get(i).load();
						} else {
							++this.finishedCount;
						}
					}
					this.loadIndex += 3;
				} else {
					// In the last batch, loadIndex grows only for units whose load is started.
					// With five units and loadIndex 3, units 3 and 4 load and loadIndex becomes 5.
					for(int i = this.loadIndex; i < this.pending.size(); ++i) {
						final TimedAdLoader timedAdItem = this.pending.get(i);
						if(!timedAdItem.isLoaded()) {
							timedAdItem.load();
							++this.loadIndex;
						}
					}
				}
			}
		}
	}

	public void showFirst()
	{
		if(this.loaded.size() > 0) {
			// The first item has the highest price, and it is removed from the cache once shown.
			final TimedAdLoader item = this.loaded.get(0);
			item.show();
			this.loaded.remove(item);
		}
	}

	public void setConfig(final Map<String, String> map)
	{
		// A null map leaves config as it was. The stored value goes to each NetworkAdLoader built
		// later, so this must be called before setAdUnits.
		if(map != null) {
			this.config = map.get(StringDecoder.decode(new byte[] {
			
			}, ""));
		}
	}

	public void setAdUnits(final JSONArray jsonArray)
	{
		try {
			this.pending.clear();
			// A missing price becomes 0.0. A non-numeric price or a non-object entry throws, and
			// the catch below leaves pending part-filled and unsorted.
			for(int i = 0; i < jsonArray.length(); ++i) {
				final JSONObject unit = jsonArray.optJSONObject(i);
				final String unitId = (String) unit.opt(StringDecoder.decode(new byte[] {
				
				}, ""));
				final Object priceValue = unit.opt(StringDecoder.decode(new byte[] {
				
				}, ""));
				double price;
				if(priceValue != null) {
					price = Double.parseDouble(priceValue.toString());
				} else {
					price = 0.0;
				}
				final String type = (String) unit.opt(StringDecoder.decode(new byte[] {
				
				}, ""));
				TimedAdLoader timedAdItem = null;
				if(StringDecoder.decode(new byte[] {
				
				}, "").equals(type)) {
					timedAdItem = new NetworkAdLoader(AppContext.getContext(), type, this.config, unitId, price);
				}
				if(timedAdItem != null) {
					timedAdItem.setListener(this.loadListener);
					timedAdItem.setSession(this.adEventListener);
					this.pending.add(timedAdItem);
				}

				final StringBuilder sb2 = new StringBuilder();
				sb2.append(StringDecoder.decode(new byte[] {
				
				}, ""));
				sb2.append(type);
				sb2.append(StringDecoder.decode(new byte[] {
				
				}, ""));
				sb2.append(unitId);
				sb2.append(StringDecoder.decode(new byte[] {
				
				}, ""));
				sb2.append(price);
			}
			// Sorting before loadNext makes the first batch the highest-priced units.
			this.sortByPrice(this.pending);
			this.loadNext();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(final EventListener listener)
	{
		this.listener = listener;
	}
}
