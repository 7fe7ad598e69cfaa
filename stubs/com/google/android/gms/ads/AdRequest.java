// Stand-in for Google Mobile Ads' ad request: request agent, network extras and ad string.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    private String requestAgent;
    private String adString;
    private final Map<String, Bundle> extras = new HashMap<>();

    public String getRequestAgent() {
        return requestAgent;
    }

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder setRequestAgent(String requestAgent) {
            request.requestAgent = requestAgent;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            request.extras.put(adapter.getName(), extras);
            return this;
        }

        public Builder setAdString(String adString) {
            request.adString = adString;
            return this;
        }

        /**
         * build hands back the same object every time, so builder calls made later change requests
         * already built; the library's build makes a new request each time.
         */
        public AdRequest build() {
            return request;
        }
    }
}
