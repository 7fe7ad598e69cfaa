// Stand-in for the Bigo Ads SDK's interstitial ad loader (see AdLoader).
package sg.bigo.ads.api;

public class InterstitialAdLoader extends AdLoader<InterstitialAd> {

    private InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        super(listener, InterstitialAd::new);
    }

    public void loadAd(InterstitialAdRequest request) {
        load(request.slotId);
    }

    public static class Builder {
        private AdLoadListener<InterstitialAd> listener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}
