// Stand-in for what the Bigo Ads SDK's loaders share: a load answers on the main looper after half a
// second, with an ad for the slot, or with error 1000 before the SDK has started and 1002 when the
// device has no network. What it is asked is logged under the tag "Bigo".
package sg.bigo.ads.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Function;

import sg.bigo.ads.BigoAdSdk;

public abstract class AdLoader<T> {

    private final AdLoadListener<T> listener;
    private final Function<String, T> ads;

    AdLoader(AdLoadListener<T> listener, Function<String, T> ads) {
        this.listener = listener;
        this.ads = ads;
    }

    void load(String slotId) {
        Log.i("Bigo", "load " + slotId);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!BigoAdSdk.isInitialized()) {
                listener.onError(new AdError(1000, "SDK not initialized"));
                return;
            }
            NetworkInfo network = ((ConnectivityManager) BigoAdSdk.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onError(new AdError(1002, "Network error"));
                return;
            }
            listener.onAdLoaded(ads.apply(slotId));
        }, 500);
    }
}
