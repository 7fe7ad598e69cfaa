package app.ads;

import android.os.Bundle;

/**
 * What the app's Google ad requests carry: the request agent and the AdMob extras.
 */
public class AdConfig {

    private final String requestAgent;
    private final Bundle extras;

    public AdConfig(String requestAgent, Bundle extras) {
        this.requestAgent = requestAgent;
        this.extras = extras;
    }

    public String getRequestAgent() {
        return requestAgent;
    }

    public Bundle getExtras() {
        return extras;
    }
}
