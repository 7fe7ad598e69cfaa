package app.dto;

import base.BaseModel;

/**
 * A purchase's receipt for the game server; kept as a pending order until the server confirms it.
 */
public class OrderRequest extends BaseModel {

    public CachedOrder order;

    public static class CachedOrder {
        public String receipt;
        public String userId;
        public String packageName;
        public double price;
        public String currency;
    }
}
