/*
 * Callback interface receiving one String message through its onMessage method.
 */
package app.callbacks;

public interface MessageHandler {
    void onMessage(String message);
}
