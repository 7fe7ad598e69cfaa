/*
 * Generic callback reporting whether loading an ad of type T succeeded or failed.
 */
package app.ads6;

public interface AdLoadCallback<T> {

    void onSuccess(T ad);

    void onFailure(T ad, int code, String error);

}
