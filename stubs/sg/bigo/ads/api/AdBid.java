// Stand-in for the Bigo Ads SDK's bid: its price, and the win or loss the app reports for it (logged
// under the tag "Bigo").
package sg.bigo.ads.api;

import android.util.Log;

public class AdBid {

    private final String slotId;
    private final double price;

    AdBid(String slotId, double price) {
        this.slotId = slotId;
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(double secondPrice, String secondBidder) {
        Log.i("Bigo", "win " + slotId + " " + secondPrice + " " + secondBidder);
    }

    public void notifyLoss(double winPrice, String winBidder, int reason) {
        Log.i("Bigo", "loss " + slotId + " " + winPrice + " " + winBidder + " " + reason);
    }
}
