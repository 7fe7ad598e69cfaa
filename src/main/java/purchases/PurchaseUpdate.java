package purchases;

import java.util.List;

/**
 * The game server's push of granted items (type 1) and confirmed orders (type 3), or of one order's result.
 */
public class PurchaseUpdate {

    public List<UpdateItem> items;
    public int status;
    public Result result;

    public static class UpdateItem {
        public int type;
        public long id;
        public String sku;
        public String token;
        public String detail;
        public String payload;
    }

    public static class Result {
        public Purchase purchase;
    }

    public static class Purchase {
        public Object data;
    }
}
