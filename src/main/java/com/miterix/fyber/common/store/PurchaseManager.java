/*
 * Singleton that connects the app to the billing wrapper and relays billing events to
 * StoreHandlers.storeCallback. init creates the wrapper with this manager as its callbacks.
 * setSkus then records product IDs per kind and queries each kind, and the query responses update
 * per-kind available and synced flags that isReady combines with the connection state.
 * Acknowledged purchases are routed by their first product ID, either to a subscription path that
 * emits JSON with the package name added or to an in-app path that emits the original JSON and
 * signature. Resuming an activity re-queries purchases while connected.
 */
package com.miterix.fyber.common.store;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.miterix.fyber.common.log.EventLog;
import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

class PurchaseManager implements BillingCallbacks {
    private static String LOG_TAG = "";
    static {
        LOG_TAG = StringDecoder.decode(new byte[]{}, "");
    }

    public boolean launchPurchaseFlow(Activity activity, String sku, String oldSku, String path, String type) {
        return this.billingWrapper.launchBilling(activity, sku, oldSku, path, type);
    }

    /**
     * Availability flags start true and synced flags start false. querySkus clears a kind's
     * availability flag before its query, and a successful response sets both flags for that kind.
     * Before any query is made, isReady can therefore be true as soon as the client connects.
     */
    private boolean inAppAvailable = true;
    private boolean subsAvailable  = true;
    private boolean inAppSynced    = false;
    private boolean subsSynced     = false;
    /**
     * Product IDs registered through setSkus; onPurchaseAcknowledged uses them to route a purchase
     * as subscription or in-app. ArraySet drops duplicate IDs.
     */
    private Set<String>        inAppSkus = new ArraySet<String>();
    private Set<String>        subsSkus  = new ArraySet<String>();
    private BillingClientWrapper billingWrapper;
    private Context              context;

    /**
     * Returns the single instance, which the JVM creates when InstanceHolder is first loaded on
     * the first call; init must still run before the pricing getters are used.
     */
    public static PurchaseManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private synchronized void querySkus( final String productType, String[] skus) {
        // Nothing is queried or flagged while the wrapper is missing or not yet connected, so IDs
        // passed to setSkus before the connection is ready are recorded but not queried here.
        if ( billingWrapper == null || !billingWrapper.isConnected() ) return;

        final List<String> skuList = new ArrayList<String>(Arrays.asList(skus));
        // The matching kind is marked unavailable until its response arrives, which keeps isReady
        // false while the query is in flight unless both kinds have already synced.
        if( TextUtils.equals(StringDecoder.decode(new byte[]{}, ""),productType)){
            inAppAvailable = false;
        } else {
            subsAvailable = false;
        }

        // A passing wrapper feature check selects the product-details path; otherwise the older
        // SKU-details path is used, with the product type mapped to a SKU type.
        if(billingWrapper.isSupported()){
            billingWrapper.queryPurchases(productType, skuList, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> purchases) {

                    // A non-zero response leaves this kind's availability flag false; the
                    // readiness check below still runs but fires only when both flags are true.
                    if (billingResult.getResponseCode() != 0) {

                    } else {
                        if( TextUtils.equals(productType, StringDecoder.decode(new byte[]{}, "")) ) {
                            inAppAvailable = true;
                            inAppSynced    = true;
                        } else {
                            subsAvailable = true;
                            subsSynced = true;
                        }
                    }
                    // With only in-app IDs set, subsAvailable keeps its initial true, so the first
                    // successful in-app response fires onServiceReady. With both kinds queried, it
                    // fires when the second successful response lands, and again on every later
                    // successful query.
                    if( inAppAvailable && subsAvailable ) {
                        StoreHandlers.storeCallback.onServiceReady();
                    }
                }

            });
        } else {
            String skuType = TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), productType) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "");
            billingWrapper.querySkuDetails(skuType, skuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                    // A null result skips the failure branch and is treated as success.
                    if ( billingResult != null && billingResult.getResponseCode() != 0) {
                    } else {
                        if( TextUtils.equals(productType, StringDecoder.decode(new byte[]{}, "")) ) {
                            inAppAvailable = true;
                            inAppSynced    = true;
                        } else {
                            subsAvailable = true;
                            subsSynced = true;
                        }
                    }
                    if( inAppAvailable && subsAvailable ) {
                        StoreHandlers.storeCallback.onServiceReady();
                    }
                }
            });

        }
    }

    public long getPriceAmountMicros(String sku ) {
        return billingWrapper.getPriceAmountMicros(sku);

    }

    /**
     * Example: the client is connected and in-app is synced and available, but the subscriptions
     * query is still pending with both of its flags false. wrappersReady and recordsSynced are
     * then both false, so the result is false. Once both kinds have synced, recordsSynced keeps
     * the result true even while a later query clears an availability flag.
     */
    public boolean isReady() {
        boolean isClientConnected = billingWrapper != null && billingWrapper.isConnected();
        boolean wrappersReady  = inAppAvailable && subsAvailable;
        boolean recordsSynced  = inAppSynced && subsSynced;
        boolean result = (billingWrapper != null) && isClientConnected && ( wrappersReady || recordsSynced );
        return result;
    }

    @Override
    public void onServiceReady() {

    }

    /**
     * This and the other pricing getters dereference billingWrapper without a null check, so init
     * must run first; isPurchased instead returns false before init.
     */
    public String getPrice( String sku ) {
        return billingWrapper.getPrice(sku);
    }

    public String getDescription( String sku ) {
        return billingWrapper.getDescription(sku);
    }

    public String getTitle( String sku ) {
        return billingWrapper.getTitle(sku);
    }

    @Override
    public void onPurchaseResult(BillingResult billingResult, Purchase purchase,
            String setOn) {
        StoreHandlers.storeCallback.onPurchaseResult(billingResult, purchase, setOn);
    }

    @Override
    public void onPurchaseIntent(String path) {
        StoreHandlers.storeCallback.onPurchaseIntentDone(path);
    }

    @Override
    public void onPurchaseAcknowledged(Purchase p) {
        // Only the first product ID of the purchase is used for routing; a purchase with no IDs is
        // dropped before anything is logged.
        ArrayList<String> skus = p.getSkus();
        String skuId = "";
        if(skus.isEmpty()) {
        	return;
        } else {
        	skuId = skus.get(0);
        }
        DebugLog.logInfo(LOG_TAG, StringDecoder.decode(new byte[]{}, "") + p.toString());
        
        if( TextUtils.isEmpty(skuId) ) {
            Log.e(LOG_TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The subscription branch needs both the wrapper's verifyPurchase result and membership in
        // subsSkus. An ID in both sets that fails verification falls to the in-app branch, and an
        // ID in neither set produces no callback.
        if(billingWrapper.verifyPurchase(p) && subsSkus.contains(skuId)) {
            EventLog.logEvent(StringDecoder.decode(new byte[]{}, ""), 1, true);
            JSONObject jsonRecord=null;
            String jsonData="";
            try {
                // The original purchase JSON is copied with the app package name added. If parsing
                // or put throws, jsonData keeps its initial value and onPurchaseJsonReady is still
                // called with it.
                jsonRecord = new JSONObject(p.getOriginalJson());
                jsonRecord.put(StringDecoder.decode(new byte[]{}, ""), context.getPackageName());
            	jsonData = jsonRecord.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            StoreHandlers.storeCallback.onPurchaseJsonReady(jsonData);

        } else if( inAppSkus.contains(skuId) ) {
            EventLog.logEvent(StringDecoder.decode(new byte[]{}, ""), 1, true);
             StoreHandlers.storeCallback.onPurchaseRecorded(p.getOriginalJson(), p.getSignature());
        }
    }

    @Override
    public void onConsumeResult(String reason, int ind) {
    }

    public void onPause( Activity activity ) {

    }

    /**
     * Every resume re-queries owned purchases, but only while the wrapper exists and is connected.
     */
    public void onActivityResume( Activity activity ) {
        restorePurchases();
    }

    /**
     * Creating the wrapper starts its connection immediately with this manager as callbacks;
     * calling init again replaces the wrapper and starts another connection.
     */
    public void init( Context appContext ) {
        this.context = appContext;
        this.billingWrapper = new BillingClientWrapper(appContext, this);
    }

    public boolean isPurchased(String sku ) {
        boolean r = false;
        if( billingWrapper != null ) {
            r = billingWrapper.isPurchased(sku);
        }
        return r;
    }

    /**
     * Null or empty arrays are skipped entirely, and each query uses only the array passed in, not
     * the accumulated set.
     */
    public void setSkus( String[] in, String[] subs) {
        if( in != null && in.length > 0 ) {
            inAppSkus.addAll(Arrays.asList(in));
            querySkus(StringDecoder.decode(new byte[]{}, ""), in);
        }
        if( subs != null && subs.length > 0) {
            subsSkus.addAll(Arrays.asList(subs));
            querySkus(StringDecoder.decode(new byte[]{}, ""), subs);
        }
    }

    public void restorePurchases() {
        if(billingWrapper!=null&&billingWrapper.isConnected()){
            // Two queries are issued, one per decoded product type.
            billingWrapper.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
            billingWrapper.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    private static final class InstanceHolder {

        static final PurchaseManager INSTANCE = new PurchaseManager();
    }

    private PurchaseManager(){}
}
