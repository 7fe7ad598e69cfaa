package requests;

/**
 * What becomes of the interstitial list's ad requests (see {@link admanager.AdManager}).
 */
public interface RequestCallback {

    void onRequestFilled(String unit);

    void onRequestFailed(String unit);

    void onRequestExpired(String unit);

    void onRequestClosed(String unit);
}
