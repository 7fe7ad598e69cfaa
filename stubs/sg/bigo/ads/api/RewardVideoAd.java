// Stand-in for the Bigo Ads SDK's rewarded video (see Ad): played to its end, it rewards, then closes.
// It comes with the bid it won the load with.
package sg.bigo.ads.api;

public class RewardVideoAd extends Ad<RewardAdInteractionListener> {

    private final AdBid bid;

    RewardVideoAd(String slotId) {
        super(slotId);
        bid = new AdBid(slotId, 0.8);
    }

    public AdBid getBid() {
        return bid;
    }

    @Override
    void played() {
        listener.onAdRewarded();
        listener.onAdClosed();
    }
}
