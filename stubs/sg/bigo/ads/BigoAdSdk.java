// Stand-in for the Bigo Ads SDK's entry point: initialize answers on the main looper after half a
// second; what it is sent is logged under the tag "Bigo".
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import sg.bigo.ads.api.AdConfig;

public class BigoAdSdk {

    private static boolean initialized;
    private static Context context;

    public interface InitListener {
        void onInitialized();
    }

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        BigoAdSdk.context = context.getApplicationContext();
        Log.i("Bigo", "initialize " + config);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            initialized = true;
            listener.onInitialized();
        }, 500);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The Context the SDK was started with, for its own network checks; null before. */
    public static Context getContext() {
        return context;
    }
}
