/*
 * Wraps a Play Billing client that reports purchase updates back to this object. The wrapper
 * starts connecting as soon as it is built; after the first successful setup it notifies the
 * listener and creates a delegate, PurchaseStore when the feature check passes and BillingStore
 * otherwise. The query, lookup and purchase methods forward to that delegate and return a default
 * while it is still null. The setup callbacks and the reconnect logic share retryCount: a service
 * disconnect schedules a delayed reconnect on the main handler, and a successful setup resets the
 * count.
 */
package com.miterix.fyber.common.store;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;
import decoder.StringDecoder;

import java.util.List;

public class BillingClientWrapper implements PurchasesUpdatedListener {

	public static final int NOT_SET = -1;

  private final String TAG=StringDecoder.decode(new byte[]{}, "");

  protected BillingClient billingClient;
  protected BillingCallbacks listener;

  /**
   * Together with retryDelayMs and retryCount, this bounds reconnects after disconnects to three
   * attempts, each posted five seconds after the disconnect that caused it.
   */
  private final int maxRetries = 3;
  private final long retryDelayMs = 5000;
  private int retryCount = 0;

  /**
   * Null until the constructor's first successful setup; while it is null the forwarding methods
   * below return false, null or 0, or do nothing.
   */
  private BillingApi delegate = null;

	public BillingClientWrapper(Context c, BillingCallbacks listener) {
	  this.listener = listener;
	  this.billingClient = BillingClient.newBuilder(c)
			  .enablePendingPurchases().setListener(this).build();
	  connect(new Runnable() {
		  @Override
		  public void run() {
			  // The listener hears onServiceReady before delegate is assigned below, so forwarding
			  // calls made from inside that callback still get the null-delegate defaults.
			  if( BillingClientWrapper.this.listener != null ) {
				  BillingClientWrapper.this.listener.onServiceReady();
			  }

			  boolean isSupported = isSupported();
        DebugLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + isSupported);

        // The delegate is chosen only once: later runs of this runnable, for example after a
        // retried reconnect, keep the existing instance even if feature support has changed.
        if( isSupported && delegate == null ) {
          delegate = new PurchaseStore(billingClient, BillingClientWrapper.this.listener);
			  } else if( delegate == null ) {
          delegate = new BillingStore(billingClient, BillingClientWrapper.this.listener);
        }
		  }

	  });
	  DebugLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
	}

	/**
	 * With retryCount at 0, 1 and 2 a retry is posted, so the fourth disconnect without a
	 * successful setup in between is ignored. Each retry reconnects with the same runnable, so the
	 * original follow-up work still runs once setup succeeds.
	 */
	private void scheduleRetry(Runnable runnable){
		if(retryCount < maxRetries){
			StoreHandlers.getMainHandler().postDelayed( new RetryRunnable( runnable ), retryDelayMs);
			retryCount++;
		}
	}

	@Override
	public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
		if(delegate != null ) {
      delegate.onPurchasesUpdated(billingResult, purchases);
    }
	}
	
	public boolean isPurchased(String sku) {
	  if( delegate != null ) {
	    return delegate.isPurchased(sku);
    }
		return false;
	}
	
	public String getPrice(String sku){
    if( delegate != null ) {
      return delegate.getPrice(sku);
    }
		return null;
	}
	
	public String getTitle(String sku) {
    if( delegate != null ) {
      return delegate.getTitle(sku);
    }
		return null;
	}
	
	public long getPriceAmountMicros(String sku){
    if( delegate != null ) {
      return delegate.getPriceAmountMicros(sku);
    }
		return 0;
	}
	
	public String getDescription(String sku) {
    if( delegate != null ) {
      return delegate.getDescription(sku);
    }
    return null;
	}

	/**
	 * Runs the work at once if the client is ready; otherwise it runs only after a later
	 * connection reports a successful setup.
	 */
	protected void runWhenConnected(final Runnable runnable){
		if(billingClient.isReady()){
			runnable.run();
		} else {
			connect(runnable);
		}
	}

  /**
   * Only response code 0 counts as success; any other setup result neither runs the runnable nor
   * schedules a retry, while a service disconnect goes through scheduleRetry.
   */
  public void connect(final Runnable runnable) {
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
        int rc = billingResult.getResponseCode();
        if (rc == 0) {
        	retryCount = 0;
        	
        	if(runnable != null){
          	runnable.run();
          }
        }
      }

      @Override
      public void onBillingServiceDisconnected() {
        scheduleRetry(runnable);
      }
    });
  }

	public boolean isConnected() {
    boolean connected = false;
    if( billingClient != null ) {
       connected = billingClient.isReady();
    }
    return connected;
  }

	/**
	 * Returns false for a null client; otherwise it is true only when the feature check returns
	 * code 0, and any other code is logged.
	 */
	public boolean isSupported() {
    if(billingClient == null)
      return false;
      BillingResult result = billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));
      if (result.getResponseCode() != 0) {
        DebugLog.logInfo(TAG, StringDecoder.decode(new byte[]{}, "") + result.getResponseCode());
      }
      return result.getResponseCode() == 0;
  }

  public void processPurchases(final List<Purchase> purchases) {

    if(delegate != null) {
      delegate.processPurchases(purchases);
    }
  }
  
  /**
   * This overload forwards to the delegate's queryPurchaseHistory with the product-details
   * listener.
   */
  public void queryPurchases(final String type, final List<String> skuList, final ProductDetailsResponseListener listener) {
    if(delegate != null) {
      delegate.queryPurchaseHistory(type, skuList, listener);
    }
	}
  
  public void querySkuDetails(final String type, final List<String> skuList, final SkuDetailsResponseListener listener) {

  	if(delegate != null){
  		delegate.querySkuDetails(type, skuList, listener);
    }
  }
  
	public boolean launchBilling(Activity a, String sku,
                 String oldSku, String skuType,
                 String oldPurchaseToken ) {
		boolean result = false;

		if( delegate != null ) {
		  result =  delegate.launchBillingFlow( a, sku, oldSku, skuType, oldPurchaseToken );
    }
		return result;
	}
	
	public void queryPurchases(String skuType) {
    if( delegate != null ) {
      delegate.queryPurchases(skuType);
    }
	}

	/**
	 * Same check as isSupported, but made against the client passed in rather than the wrapper's
	 * own.
	 */
	public boolean isClientReady(BillingClient billingClient) {
    if(billingClient == null)
      return false;
    BillingResult iapResult = billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));
    if (iapResult.getResponseCode() != 0) {
      DebugLog.logInfo(TAG, StringDecoder.decode(new byte[]{}, "") + iapResult.getResponseCode());
    }
    return iapResult.getResponseCode() == 0;
  }
	
	/**
	 * The result is the delegate's isSubscription answer for this purchase, or false before a
	 * delegate exists.
	 */
	public boolean verifyPurchase(Purchase purchase){
    if( delegate != null ) {
      return delegate.isSubscription(purchase);
    }
    return false;
	}

  /**
   * Posted by scheduleRetry; when the main handler runs it, it starts a fresh connection with the
   * wrapped runnable.
   */
  private class RetryRunnable implements Runnable {
  	private Runnable runnable;
  	public RetryRunnable(Runnable r){
  		runnable = r;
  	}
    @Override
    public void run() {
      connect(runnable);
    }
  }
}
