/*
 * Callback interface through which ad code reports impressions and clicks.
 */
package app.ads6;

public interface AdEventListener {

    void onAdImpression();

    void onAdClicked();
}
