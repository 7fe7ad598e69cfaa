/*
 * Callback for a TimedAdLoader load: the loaded ad, or an error code and message.
 */
package app.ads6;

public interface TimedAdListener {

    void onAdLoaded(TimedAdLoader ad);

    void onError(int code, String message);

}
