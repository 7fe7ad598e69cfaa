package app.referrer;

/**
 * Listener interface for receiving install referrer information.
 *
 * <p>Called after a referrer from the Google Play Install Referrer API has been handled.
 *
 * @see InstallReferrerTracker#setListener(ReferrerListener)
 */
public interface ReferrerListener {

    /**
     * Reports that referrer data has been received.
     *
     * @param referrer The referrer string
     */
    void onReferrerReceived(String referrer);

}
