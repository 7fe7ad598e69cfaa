package app.strings;

/**
 * A product the game can sell, as JS gets it: its store price and the store's description.
 */
public class Offer {
    public String sku;
    public String price;
    public long priceMicros;
    public String description;
    public String tag;
}
