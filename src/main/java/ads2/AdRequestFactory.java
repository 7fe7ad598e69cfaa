/*
 * Builds Google Mobile Ads requests that all carry the request agent and AdMob network extras from
 * one AdConfig, with or without an ad string.
 */
package ads2;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import app.ads.AdConfig;

public class AdRequestFactory {
    private AdConfig adConfig;

    public AdRequestFactory(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public AdRequest buildRequest() {
        return createBuilder().build();
    }

    public AdRequest buildRequestWithAdString(String adString) {
        return createBuilder().setAdString(adString).build();
    }

    /**
     * Both build methods start from this builder, so a caller can also take it and add options
     * before calling build.
     */
    public AdRequest.Builder createBuilder() {
        AdRequest.Builder builder = new AdRequest.Builder();
        return builder.setRequestAgent(adConfig.getRequestAgent()).addNetworkExtrasBundle(AdMobAdapter.class, adConfig.getExtras());
    }
}
