// Stand-in for the Bigo Ads SDK's rewardvideo ad loader (see AdLoader).
package sg.bigo.ads.api;

public class RewardVideoAdLoader extends AdLoader<RewardVideoAd> {

    private RewardVideoAdLoader(AdLoadListener<RewardVideoAd> listener) {
        super(listener, RewardVideoAd::new);
    }

    public void loadAd(RewardVideoAdRequest request) {
        load(request.slotId);
    }

    public static class Builder {
        private AdLoadListener<RewardVideoAd> listener;

        public Builder withAdLoadListener(AdLoadListener<RewardVideoAd> listener) {
            this.listener = listener;
            return this;
        }

        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(listener);
        }
    }
}
