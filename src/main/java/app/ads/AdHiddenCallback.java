/*
 * Receives the placement string when an ad is dismissed.
 */
package app.ads;

public interface AdHiddenCallback {
    public void onAdHidden(String placement);
}
