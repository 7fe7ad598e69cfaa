// Stand-in for the Bigo Ads SDK's start configuration: app id, debug flag and extras.
package sg.bigo.ads.api;

import java.util.HashMap;
import java.util.Map;

public class AdConfig {

    private String appId;
    private boolean debug;
    private final Map<String, String> extras = new HashMap<>();

    @Override
    public String toString() {
        return appId + (debug ? " debug " : " ") + extras;
    }

    public static class Builder {
        private final AdConfig config = new AdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder addExtra(String key, String value) {
            config.extras.put(key, value);
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }
}
