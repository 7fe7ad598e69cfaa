package responses;

import java.util.List;

/**
 * The product configuration: the in-app and subscription SKUs the game sells.
 */
public class ConfigResponse extends Response<ConfigResponse.ConfigBody> {

    public static class ConfigBody {
        public List<SkuItem> inAppItems;
        public List<SkuItem> subsItems;
    }

    public static class SkuItem {
        public long id;
        public Product product;
    }

    public static class Product {
        public String sku;
    }
}
