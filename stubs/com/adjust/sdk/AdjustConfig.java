// Stand-in for the Adjust SDK's start configuration.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    final Context context;
    final String appToken;
    final String environment;
    LogLevel logLevel;
    OnAttributionChangedListener attributionListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    /**
     * Only stored here; unlike Adjust, it sets no logging verbosity.
     */
    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.attributionListener = listener;
    }
}
