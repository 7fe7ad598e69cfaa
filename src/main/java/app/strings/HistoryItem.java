package app.strings;

/**
 * A reward the game server holds for the player, until it expires, as JS gets it.
 */
public class HistoryItem {
    public String sku;
    public String id;
    public String token;
    public long expiry;
    public String detail;
    public String payload;
}
