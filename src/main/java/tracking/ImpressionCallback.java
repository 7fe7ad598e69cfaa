package tracking;

/**
 * The third ad list's impressions and clicks (see {@link admanager.AdManager}).
 */
public interface ImpressionCallback {

    void onImpression(String unit);

    void onClick(String unit);
}
