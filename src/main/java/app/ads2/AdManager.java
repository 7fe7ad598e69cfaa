/*
 * Initializes the ATSDK ad SDK and then attaches a device identifier to it through a custom map,
 * retrying later if that identifier is not available yet. init starts the SDK, reads
 * DeviceIdentifier.getId() and either passes the identifier on at once or posts retryInit on the
 * AppContext handler. retryInit re-posts itself every 2000 ms and shares the static initAttempts
 * counter, which caps how many times it runs. In a debuggable build init also turns on network
 * logging and integration checking.
 */
package app.ads2;

import android.app.Application;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.miterix.fyber.common.adjust.AdjustUtils;
import com.miterix.fyber.common.log.DeviceIdentifier;

import app.strings.AppContext;
import app.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private static AdManager instance = null;

    private AdManager() {}

    /**
     * The null check outside the lock skips locking once the instance exists. The second check
     * inside the lock makes sure two threads that both passed the first check still create only
     * one instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized(AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static and never reset, so every retry chain in the process shares one budget.
     */
    private static int initAttempts = 0;

    /**
     * Post-increment returns the value from before the increment, and retryInit ignores it.
     */
    static int nextAttempt() {
        return initAttempts++;
    }

    private static final Runnable retryInit = new Runnable() {
        @Override
        public void run() {
            nextAttempt();
            // Trace: the first run raises the count from 0 to 1 and goes on. The eighth run raises
            // it to 8 and stops, so at most seven runs read the identifier again.
            if (initAttempts >= 8) {
                return;
            }
            String ownerId = DeviceIdentifier.getId();
            if (!TextUtils.isEmpty(ownerId)) {
                Map<String, Object> localMap = new HashMap<>();
                localMap.put(StringDecoder.decode(new byte[]{}, ""), ownerId);
                ATSDK.initCustomMap(localMap);
            } else {
                // The Runnable re-posts itself, which keeps the chain going until the identifier
                // is non-empty or the budget runs out.
                AppContext.getHandler().postDelayed(retryInit, 2000L);
            }
        }
    };

    public void init(Application application, String appId, String appKey) {
        // The SDK is started before the custom map is set, and the map call depends on that order.
        ATSDK.init(application, appId, appKey);

        String ownerId = DeviceIdentifier.getId();
        if (!TextUtils.isEmpty(ownerId)) {
            Map<String, Object> localMap = new HashMap<>();
            localMap.put(StringDecoder.decode(new byte[]{}, ""), ownerId);
            ATSDK.initCustomMap(localMap);
        } else {
            // The first retry fires 2 s later, on whatever thread the shared handler runs on.
            AppContext.getHandler().postDelayed(retryInit, 2000L);
        }

        if(AdjustUtils.isDebuggable(application)) {
            ATSDK.setNetworkLogDebug(true);
            ATSDK.integrationChecking(application);
        }
    }
}
