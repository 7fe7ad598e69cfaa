/*
 * Callback interface receiving an int code and message through onError.
 */
package app.callbacks;

public interface ErrorHandler {
    void onError(int code, String message);
}
