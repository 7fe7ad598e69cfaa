package app.strings;

/**
 * An item the game server granted, as JS gets it.
 */
public class Banner {
    public String sku;
    public String id;
    public String token;
    public String detail;
    public String payload;
}
