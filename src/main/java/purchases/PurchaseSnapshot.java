package purchases;

import java.util.List;

/**
 * The game server's push of the player's rewards.
 */
public class PurchaseSnapshot {

    public List<SnapshotItem> items;

    public static class SnapshotItem {
        public String sku;
        public long id;
        public String token;
        public long expiry;
        public String detail;
        public String payload;
    }
}
