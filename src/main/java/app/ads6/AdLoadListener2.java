/*
 * Callback for a RewardedAdLoader load: the loaded ad, or an error code and message.
 */
package app.ads6;

public interface AdLoadListener2 {

    void onError(int code, String message);

    void onAdLoaded(RewardedAdLoader ad);

}
